/*
 * Checks AttackPointView's scan on a 400 by 400 view: a start sound, the SCANNING text, digits
 * revealed one per 100 ms step with a score sound each, and text placed below or above the mark
 * depending on which half the mark is in. Both singletons are cleared before each test, so
 * settings and the sound pool start fresh.
 */
package jp.co.vellato.android.realscouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;

import jp.co.vellato.android.realscouter.widgetEx.AttackPointView;
import jp.co.vellato.android.realscouter.widgetEx.TargetMarkView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AttackPointViewTest {
	private final Context mContext = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		ReflectionHelpers.setStaticField(SettingManager.class, "mInstance", null);
		ReflectionHelpers.setStaticField(SoundManager.class, "sSoundManager", null);
	}

	private AttackPointView scan(int attackPoint, Rect markRect) {
		AttackPointView view = new AttackPointView(mContext,
				new TargetMarkView(mContext, markRect, attackPoint, Color.YELLOW));
		// The 400 by 400 size puts marks with tops at 50 and 300 in the upper and lower halves.
		view.layout(0, 0, 400, 400);
		return view;
	}

	private static String text(AttackPointView view) {
		return DrawRecorder.draw(view).texts.get(0);
	}

	@Test
	public void revealsAttackPointDigitByDigitWithSounds() {
		AttackPointView view = scan(9000, new Rect(100, 50, 200, 150));
		assertEquals(1, SoundManagerTest.pool().getResourcePlaybacks(R.raw.sound_2).size());
		// After 1400 ms the text still reads SCANNING...; each later 100 ms step adds one digit,
		// and the last step shows the full number again.
		Clock.runFor(1400);
		assertEquals("SCANNING...", text(view));
		for (String shown : new String[] { "9", "90", "900", "9000", "9000" }) {
			Clock.runFor(100);
			assertEquals(shown, text(view));
		}
		// One score sound per digit, four for 9000; the repeated final step adds none.
		assertEquals(4, SoundManagerTest.pool().getResourcePlaybacks(R.raw.sound_score1).size());
		// A mark in the upper half has the text below it.
		assertEquals(150 + 40, DrawRecorder.draw(view).textYs.get(0), 0);
	}

	@Test
	public void unknownPowerStandsAboveMarkInLowerHalf() {
		AttackPointView view = scan(-1, new Rect(100, 300, 200, 380));
		Clock.runFor(3000);
		assertEquals(mContext.getString(R.string.unknown), text(view));
		// For a mark in the lower half, the baseline is 20 above the mark's top: 300 - 20.
		assertEquals(300 - 20, DrawRecorder.draw(view).textYs.get(0), 0);
	}

	@Test
	public void playsNothingWithSoundOff() {
		// Set before the view is built, so the scan runs with sound off from its start.
		SettingManager.getInstance(mContext).setSoundEnabled(false);
		AttackPointView view = scan(9000, new Rect(100, 50, 200, 150));
		Clock.runFor(2000);
		assertEquals("9000", text(view));
		assertTrue(SoundManagerTest.pool().getResourcePlaybacks(R.raw.sound_2).isEmpty());
		assertTrue(SoundManagerTest.pool().getResourcePlaybacks(R.raw.sound_score1).isEmpty());
	}
}
