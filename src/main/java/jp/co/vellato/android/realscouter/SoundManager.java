/*
 * Loads nine raw sound clips into one shared SoundPool and plays them by slot index. getInstance
 * builds the single instance on its first call and loads every clip into the static pool. play
 * maps an index from 0 to 8 onto the pool's sample ID. release frees the pool and clears the
 * instance, so the next getInstance loads everything again.
 */
package jp.co.vellato.android.realscouter;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {
	private static SoundManager sSoundManager;

	private static SoundPool sSoundPool;
	private static int[] sSoundIds;

	public static SoundManager getInstance(Context context) {
		if (sSoundManager == null) {
			sSoundManager = new SoundManager(context.getApplicationContext());
		}
		return sSoundManager;
	}

	private SoundManager(Context context) {
		// Up to five streams can play at once on the music stream; the last argument is the pool's
		// sample-rate quality setting.
		sSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		sSoundIds = new int[9];
		// Each slot holds the sample ID that load returns. For example, index 0 is sound_score1,
		// which AttackPointView plays on every digit tick.
		sSoundIds[0] = sSoundPool.load(context, R.raw.sound_score1, 1);
		sSoundIds[1] = sSoundPool.load(context, R.raw.sound_1, 1);
		sSoundIds[2] = sSoundPool.load(context, R.raw.sound_2, 1);
		sSoundIds[3] = sSoundPool.load(context, R.raw.sound_3, 1);
		sSoundIds[4] = sSoundPool.load(context, R.raw.sound_4, 1);
		sSoundIds[5] = sSoundPool.load(context, R.raw.sound_5, 1);
		sSoundIds[6] = sSoundPool.load(context, R.raw.sound_6, 1);
		sSoundIds[7] = sSoundPool.load(context, R.raw.sound_7, 1);
		sSoundIds[8] = sSoundPool.load(context, R.raw.sound_8, 1);
	}

	/**
	 * Play sound 再生
	 * 
	 * @param soundIndex
	 *            サウンドのインデックス
	 */
	public void play(int soundIndex) {
		play(soundIndex, 1);
	}

	/**
	 * Play sound 再生
	 * 
	 * @param soundIndex
	 *            サウンドのインデックス
	 * @param playbackSpeed
	 *            再生スピード (通常 1)
	 */
	public void play(int soundIndex, float playbackSpeed) {
		// An index of 9 or more throws here instead of reaching the array.
		if (soundIndex >= sSoundIds.length) {
			throw new IllegalArgumentException("illegal soundIndex:" + soundIndex);
		}
		// Plays at full left and right volume with priority 1 and no loop (0), at the given rate,
		// where 1 is normal speed.
		sSoundPool.play(sSoundIds[soundIndex], 1, 1, 1, 0, playbackSpeed);
	}

	/**
	 * 後始末
	 */
	public void release() {
		if (sSoundPool != null) {
			sSoundPool.release();
			sSoundPool = null;
		}
		// The next getInstance builds a new instance with a new pool.
		sSoundManager = null;
	}
}
