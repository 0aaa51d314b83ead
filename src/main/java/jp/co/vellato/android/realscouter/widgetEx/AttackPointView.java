/*
 * Draws text beside a TargetMarkView, first "SCANNING..." and then the target's attack point
 * revealed one character at a time. The constructor posts the reveal runnable 1500 ms later and
 * plays sound 2. Each run lengthens the shown text by one character, invalidates, plays sound 0
 * when sound is enabled, and reposts itself after 100 ms until the whole value is shown. An attack
 * point of -1 shows the unknown string instead.
 */
package jp.co.vellato.android.realscouter.widgetEx;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import jp.co.vellato.android.realscouter.R;
import jp.co.vellato.android.realscouter.SettingManager;
import jp.co.vellato.android.realscouter.SoundManager;

public class AttackPointView extends View {

	private TargetMarkView mTargetMarkView;

	private Context mContext;

	private Paint mPaintText;
	private String mText = "SCANNING...";
	private Handler mHandler = new Handler();
	private SoundManager mSoundManager;
	private SettingManager mSettingManager;

	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// Dropping any pending post first keeps only one reveal chain running.
			mHandler.removeCallbacks(mRunnable);
			String text = String.valueOf(mTargetMarkView.getAttackPoint());
			if (text.equals("-1")) {
				text = mContext.getString(R.string.unknown);
			}
			if (mText.equals("SCANNING...")) {
				// For example, an attack point of 5300 shows "5", then "53", "530" and "5300". At
				// that point the lengths match and no further post is made.
				mText = text.substring(0, 1);
				mHandler.postDelayed(mRunnable, 100);
				invalidate();
				if (mSettingManager.getSoundEnabled()) {
					mSoundManager.play(0);
				}
			} else {
				// The value is read again on every tick, and the prefix is taken from that latest
				// value.
				if (text.length() != mText.length()) {
					mText = text.substring(0, mText.length() + 1);
					mHandler.postDelayed(mRunnable, 100);
					invalidate();
					if (mSettingManager.getSoundEnabled()) {
						mSoundManager.play(0);
					}
				}
			}
		}
	};

	public AttackPointView(Context context, TargetMarkView targetMarkView) {
		super(context);
		mContext = context;
		mTargetMarkView = targetMarkView;
		mSoundManager = SoundManager.getInstance(context);
		mSettingManager = SettingManager.getInstance(context);
		mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);

		mPaintText.setColor(Color.RED);
		mPaintText.setTextSize(50);
		mPaintText.setTextAlign(Align.CENTER);

		mHandler.postDelayed(mRunnable, 1500);
		if (mSettingManager.getSoundEnabled()) {
			mSoundManager.play(2);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getHeight();
		Rect rect = mTargetMarkView.getLayoutRect();
		int y;
		// The offset below is larger because drawText places the text baseline at y, so the glyphs
		// need room under the target.
		if (rect.centerY() > h / 2) { // 下半分だったら文字はターゲットの上へ表示
			y = rect.top - 20;
		} else { // 上半分だったら文字はターゲットの下へ表示
			y = rect.bottom + 40;
		}
		canvas.drawText(mText, rect.centerX(), y, mPaintText);
	}
}
