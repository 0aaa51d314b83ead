/*
 * Strokes a frame of one colour inside the view's own bounds, while FaceMonitorView.setLayoutRect
 * places and sizes the view over the face. The attack point is fixed when the view is built and is
 * read by AttackPointView.
 */
package jp.co.vellato.android.realscouter.widgetEx;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Frame drawn round a detected face in the chosen screen colour. It holds the attack point that
 * AttackPointView reveals beside it.
 */
public class TargetMarkView extends FaceMonitorView {
	private static final float STROKE_WIDTH = 4;

	private int mAttackPoint;
	private Paint mPaintFrame;

	public TargetMarkView(Context context, Rect layoutRect, int attackPoint, int color) {
		super(context);
		// Kept for the view's whole life, so a changed setting needs a new mark.
		mAttackPoint = attackPoint;
		mPaintFrame = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintFrame.setStyle(Paint.Style.STROKE);
		mPaintFrame.setStrokeWidth(STROKE_WIDTH);
		mPaintFrame.setColor(color);
		setLayoutRect(layoutRect);
	}

	public int getAttackPoint() {
		return mAttackPoint;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is centred on the path, so half of it is inset to keep the frame inside.
		float inset = STROKE_WIDTH / 2;
		canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, mPaintFrame);
	}
}
