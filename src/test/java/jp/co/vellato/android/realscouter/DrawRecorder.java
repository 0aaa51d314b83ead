/*
 * Records only bitmaps drawn with a matrix, rects given as four floats, and texts given with x and
 * y; other draw calls go to the plain Canvas and are not recorded.
 */
package jp.co.vellato.android.realscouter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Canvas that records what a view draws on it: bitmaps by their matrix, rects by their colour,
 * texts with their baseline.
 */
public class DrawRecorder extends Canvas {
	public final List<Matrix> bitmaps = new ArrayList<Matrix>();
	public final List<Integer> rectColors = new ArrayList<Integer>();
	public final List<String> texts = new ArrayList<String>();
	public final List<Float> textYs = new ArrayList<Float>();

	public static DrawRecorder draw(View view) {
		DrawRecorder recorder = new DrawRecorder();
		view.draw(recorder);
		return recorder;
	}

	@Override
	public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
		// Copies the matrix, since the caller may change its own matrix after drawing.
		bitmaps.add(new Matrix(matrix));
	}

	@Override
	public void drawRect(float left, float top, float right, float bottom, Paint paint) {
		rectColors.add(paint.getColor());
	}

	@Override
	public void drawText(String text, float x, float y, Paint paint) {
		texts.add(text);
		textYs.add(y);
	}
}
