/*
 * Checks where RealtimeTargetView draws its target bitmaps by reading each bitmap's matrix: the
 * translation gives the top left corner and the x scale gives the drawn size.
 */
package jp.co.vellato.android.realscouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.graphics.Rect;

import java.util.List;

import jp.co.vellato.android.realscouter.widgetEx.RealtimeTargetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RealtimeTargetViewTest {

	private static void assertTarget(Matrix matrix, float left, float top, float size) {
		float[] values = new float[9];
		matrix.getValues(values);
		assertEquals(left, values[Matrix.MTRANS_X], 0.01f);
		assertEquals(top, values[Matrix.MTRANS_Y], 0.01f);
		// target_yellow is 64 px wide.
		assertEquals(size / 64, values[Matrix.MSCALE_X], 0.0001f);
	}

	@Test
	public void drawsOneTargetPerFaceWhereItIs() {
		RealtimeTargetView view = new RealtimeTargetView(RuntimeEnvironment.getApplication());
		view.layout(0, 0, 400, 200);
		// With no faces set, no bitmaps are drawn.
		assertTrue(DrawRecorder.draw(view).bitmaps.isEmpty());

		// On a 400 by 200 view, the first face spans 200 px, so it gets size 300 centred at (100,
		// 50); the second spans 100 px, so it gets size 150 centred at (250, 125).
		view.setFaces(new Rect[] { new Rect(-1000, -1000, 0, 0), new Rect(0, 0, 500, 500) });
		List<Matrix> targets = DrawRecorder.draw(view).bitmaps;
		assertEquals(2, targets.size());
		// Centre at a quarter of each side; the size is 1.5 times the face's share of the width.
		assertTarget(targets.get(0), 100 - 150, 50 - 150, 300);
		assertTarget(targets.get(1), 250 - 75, 125 - 75, 150);
	}
}
