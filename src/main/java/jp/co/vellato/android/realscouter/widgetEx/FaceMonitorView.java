/*
 * A view placed at a given rectangle that runs an endless idle animation whenever it becomes
 * visible. A tap clears the current animation, brings the view to the front and plays one of five
 * randomly chosen animations. Branches 2, 3 and 4 attach a shared listener that restarts the idle
 * animation when they end; branches 0 and 1 attach none. setLayoutRect must be called before the
 * view is sized, because onSizeChanged lays the view out again from the stored rectangle.
 */
package jp.co.vellato.android.realscouter.widgetEx;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.Random;

import jp.co.vellato.android.extension.graphics.AnimUtil;

public class FaceMonitorView extends View implements View.OnClickListener {

	/**
	 * Seeded with the creation time; it supplies the random durations used by the idle and tap
	 * animations.
	 */
	private Random mRand;
	/**
	 * onSizeChanged reads this directly, so it must be set before the first size change.
	 */
	private Rect mLayoutRect = null;

	public FaceMonitorView(Context context) {
		super(context);
		mRand = new Random(System.currentTimeMillis());
		setOnClickListener(this);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// The idle animation restarts each time the view becomes visible, and hiding the view
		// stops it.
		if (visibility == View.VISIBLE) {
			startAnimation(getStartTimeAnimation());
		} else {
			clearAnimation();
		}
	}

	public void setLayoutRect(Rect layoutRect) {
		mLayoutRect = layoutRect;
		// Places the view at the rectangle's edges in its parent's coordinates immediately.
		layout(layoutRect.left, layoutRect.top, layoutRect.right, layoutRect.bottom);
	}

	public Rect getLayoutRect() {
		return mLayoutRect;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 設定済みの矩形で再度レイアウトさせる
		layout(mLayoutRect.left, mLayoutRect.top, mLayoutRect.right, mLayoutRect.bottom);
	}

	private Animation getDefaultSwingAnimation(int minSpeed, int maxSpeed) {
		// The duration runs from minSpeed inclusive to maxSpeed exclusive; for example, (300, 500)
		// gives 300 to 499 ms. maxSpeed must exceed minSpeed, or nextInt throws.
		int duration = mRand.nextInt(maxSpeed - minSpeed) + minSpeed;
		// Swings between -30 and 30 degrees around a pivot at the horizontal centre and 90% of the
		// height, so the bottom barely moves; endless reverse repeats make it swing back and
		// forth.
		RotateAnimation rotate = new RotateAnimation(-30, 30, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.9f);
		rotate.setRepeatMode(Animation.REVERSE);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setDuration(duration);
		return rotate;
	}

	private Animation getStartTimeAnimation() {
		TranslateAnimation trans = AnimUtil.createTranslateAnimation(0, 0, 0, 0.5f, 0.5f,
				Animation.INFINITE);
		ScaleAnimation scale = AnimUtil.createScaleAnimation(0, 0.5f, 0.5f);
		ScaleAnimation scale2 = AnimUtil.createScaleAnimation(mRand.nextInt(200), 0.98f, 1.02f);
		// This gentle pulse repeats back and forth forever, so the idle set never finishes on its
		// own.
		scale2.setRepeatCount(Animation.INFINITE);
		scale2.setRepeatMode(Animation.REVERSE);
		// true makes the children share the set's interpolator.
		AnimationSet animSet = new AnimationSet(true);
		animSet.addAnimation(trans);
		animSet.addAnimation(scale);
		animSet.addAnimation(scale2);

		return animSet;
	}

	@Override
	public void onClick(View v) {
		// 既存のアニメーションを終了させる
		clearAnimation();
		// 顔画像を一番前に持ってくる
		bringToFront();

		// false lets each child keep its own interpolator, which branches 2 and 3 set to
		// accelerate-decelerate.
		AnimationSet animSet = new AnimationSet(false);

		// アニメーション決定
		int rand = new Random().nextInt(5);
		if (rand == 0) {
			// 元の位置に戻る
			TranslateAnimation trans = AnimUtil.createTranslateAnimation(0, 0, 0, 0.5f, 0.5f,
					Animation.INFINITE);
			ScaleAnimation scale = AnimUtil.createScaleAnimation(0, 0.5f, 0.5f);
			ScaleAnimation scale2 = AnimUtil.createScaleAnimation(3000, 1, 2, 0.5f, 1, 3);
			animSet.addAnimation(trans);
			animSet.addAnimation(scale);
			animSet.addAnimation(scale2);
		} else if (rand == 1) {
			animSet.addAnimation(getDefaultSwingAnimation(300, 500));
		} else if (rand == 2) {
			// Each pass lasts 100 to 199 ms. Four reverse repeats give five passes, stretching the
			// height to double and back, for about 500 to 995 ms in total.
			int duration = mRand.nextInt(100) + 100;
			Animation scale = new ScaleAnimation(1, 1, 1, 2, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(duration);
			scale.setInterpolator(new AccelerateDecelerateInterpolator());
			scale.setRepeatCount(4);
			scale.setRepeatMode(Animation.REVERSE);
			animSet.addAnimation(scale);

			// Here the listener sits on the child; in branches 3 and 4 it sits on the set.
			scale.setAnimationListener(mAnimationListener);
		} else if (rand == 3) {
			// The spin to 330 degrees lasts 300 to 499 ms per pass.
			int duration = mRand.nextInt(200) + 300;
			RotateAnimation rotate = new RotateAnimation(0, 330, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotate.setDuration(duration);
			rotate.setInterpolator(new AccelerateDecelerateInterpolator());
			animSet.addAnimation(rotate);
			animSet.setRepeatCount(1);

			animSet.setAnimationListener(mAnimationListener);
		} else if (rand == 4) {
			// Sways between -10 and 10 degrees around the same low pivot as the swing animation,
			// each sweep lasting 500 to 999 ms.
			int duration = mRand.nextInt(500) + 500;
			RotateAnimation rotate = new RotateAnimation(-10, 10, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.9f);
			rotate.setRepeatMode(Animation.REVERSE);
			rotate.setRepeatCount(Animation.INFINITE);
			rotate.setDuration(duration);
			animSet.addAnimation(rotate);

			// 少し風にそよいでいるかのような揺らめきを演出
			TranslateAnimation trans = AnimUtil.createTranslateAnimation(duration / 2, 0, 0, 0, 0.1f, 3);
			trans.setRepeatMode(Animation.REVERSE);
			trans.setRepeatCount(Animation.INFINITE);
			animSet.addAnimation(trans);

			animSet.setAnimationListener(mAnimationListener);
		}
		// アニメーションを開始
		startAnimation(animSet);
	}

	private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Each tap animation that carries this listener hands the view back to the idle
			// animation when it ends.
			startAnimation(getStartTimeAnimation());
		}
	};
}
