/*
 * Checks TargetMarkView's animations in an activity layout. Adding the view starts a three-part
 * intro set, a click replaces it with another animation, and making the view invisible clears it.
 */
package jp.co.vellato.android.realscouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;

import jp.co.vellato.android.realscouter.widgetEx.TargetMarkView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TargetMarkViewTest {

	@Test
	public void introWhenShownAnotherOnTapNoneWhenHidden() {
		// A set-up activity gives the mark a window to attach to when it is added.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		TargetMarkView mark = new TargetMarkView(activity, new Rect(10, 10, 110, 110), 9000, Color.RED);
		root.addView(mark);
		Animation intro = mark.getAnimation();
		assertEquals(3, ((AnimationSet) intro).getAnimations().size());

		mark.performClick();
		assertNotNull(mark.getAnimation());
		assertNotSame(intro, mark.getAnimation());

		mark.setVisibility(View.INVISIBLE);
		assertNull(mark.getAnimation());
	}
}
