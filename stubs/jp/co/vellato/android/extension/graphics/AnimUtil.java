/*
 * Stand-in for the maker's extension library, which cannot be had: a small working AnimUtil with
 * only the members this app calls. Translate deltas are relative to the view's own size, scales
 * pivot on the view's centre, and every animation lasts DURATION ms.
 */
package jp.co.vellato.android.extension.graphics;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimUtil {
	public static final int DURATION = 1000;

	public static TranslateAnimation createTranslateAnimation(int startOffset, float fromXDelta,
			float toXDelta, float fromYDelta, float toYDelta, int repeatCount) {
		return setUp(new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXDelta,
				Animation.RELATIVE_TO_SELF, toXDelta, Animation.RELATIVE_TO_SELF, fromYDelta,
				Animation.RELATIVE_TO_SELF, toYDelta), startOffset, repeatCount);
	}

	public static ScaleAnimation createScaleAnimation(int startOffset, float fromScale, float toScale) {
		return createScaleAnimation(startOffset, fromScale, toScale, fromScale, toScale, 0);
	}

	public static ScaleAnimation createScaleAnimation(int startOffset, float fromX, float toX,
			float fromY, float toY, int repeatCount) {
		return setUp(new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f), startOffset, repeatCount);
	}

	private static <T extends Animation> T setUp(T animation, int startOffset, int repeatCount) {
		animation.setStartOffset(startOffset);
		animation.setDuration(DURATION);
		animation.setRepeatCount(repeatCount);
		return animation;
	}
}
