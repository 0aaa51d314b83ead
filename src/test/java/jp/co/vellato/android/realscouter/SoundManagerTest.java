/*
 * Checks how SoundManager maps an index to a sound and that it works again after release, reading
 * the shared SoundPool through its private static field. AttackPointViewTest also uses pool() to
 * count playbacks.
 */
package jp.co.vellato.android.realscouter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
	private final Context mContext = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		ReflectionHelpers.setStaticField(SoundManager.class, "sSoundManager", null);
	}

	static ShadowSoundPool pool() {
		return shadowOf((SoundPool) ReflectionHelpers.getStaticField(SoundManager.class, "sSoundPool"));
	}

	@Test
	public void playsSoundOfIndexAndRejectsIndexPastLast() {
		SoundManager soundManager = SoundManager.getInstance(mContext);
		soundManager.play(0);
		assertTrue(pool().wasResourcePlayed(R.raw.sound_score1));
		assertFalse(pool().wasResourcePlayed(R.raw.sound_8));
		soundManager.play(8);
		assertTrue(pool().wasResourcePlayed(R.raw.sound_8));
		// Indexes 0 to 8 are valid; 9 throws IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> soundManager.play(9));
	}

	@Test
	public void worksAgainAfterRelease() {
		// After release, getInstance must build the pool again for play to work.
		SoundManager.getInstance(mContext).release();
		SoundManager.getInstance(mContext).play(0);
		assertTrue(pool().wasResourcePlayed(R.raw.sound_score1));
	}
}
