/*
 * Draws a scaled target bitmap over each face rectangle passed in, with a red debug label at the
 * target's top-left corner. setFaces stores the rectangles and requests a redraw. onDraw maps each
 * rectangle from a space running from -1000 to 1000 on both axes onto the view's pixel size. Until
 * rectangles arrive, or after null is passed, nothing is drawn.
 */
package jp.co.vellato.android.realscouter.widgetEx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import jp.co.vellato.android.realscouter.R;

/**
 * 
 * 画像認識されたターゲットを描画するview.
 * 
 */
public class RealtimeTargetView extends View {

    /** 画像認識されたFace情報 */
    private Rect[] mFaceRects;

    /** ターゲット用ビットマップ */
    private Bitmap mBitmapTarget;

    /** 画像認識の結果を描く用のpaint */
    private Paint mPaintText;

    /** 画像認識の結果を描く用のpaint */
    private Paint mPaintCircle;

    /**
     * 画像認識されたFace情報を渡して再描画
     */
    public void setFaces(Rect[] faces) {
        mFaceRects = faces;
        invalidate();
    }

    public RealtimeTargetView(Context context) {
        super(context);
        mBitmapTarget = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.target_yellow);

        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText.setColor(Color.RED);
        mPaintText.setTextSize(22);

        mPaintCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = this.getWidth();
        int h = this.getHeight();
        if (mFaceRects == null)
            return;

        for (int i = 0; i < mFaceRects.length; i++) {
            Rect rect = mFaceRects[i];
            // 画面サイズに換算
            float newx = (float) (rect.centerX() + 1000) / 2000;
            float newy = (float) (rect.centerY() + 1000) / 2000;
            float newr = (float) (rect.width()) / 2000;

            // ターゲットの左上座標を求める.
            float tx = w * newx - (w * newr * 1.5f) / 2;
            // The target is 1.5 times the face width. In a 1000-pixel-wide view, a face of width
            // 400 centered at 0 gives a size of 300 and tx = 500 - 150 = 350.
            float ty = h * newy - (w * newr * 1.5f) / 2;// w !! xにあわせて正方形にする.
            float targetSize = w * newr * 1.5f;

            // One factor scales both axes, so the bitmap keeps its aspect while its width matches
            // targetSize.
            float ratio = targetSize / mBitmapTarget.getWidth();
            Matrix matrix = new Matrix();
            matrix.preScale(ratio, ratio);
            // The scale is applied first, so the offset is in view pixels and is not scaled.
            matrix.postTranslate(tx, ty);

            canvas.drawBitmap(mBitmapTarget, matrix, mPaintCircle);

            // デバッグ用座標表示.
            // ターゲットの左上に座標を表示するようにする.
            canvas.drawText("Target:" + i + " " + tx + " - " + ty, tx, ty,
                    mPaintText);

        }

    }

}
