/*
 * Checks a fresh SettingManager: camera availability unchecked, rear camera, sound on and both
 * list indexes at 0, with purchase flags kept per item id. The private singleton is cleared before
 * each test, so getInstance builds a new one.
 */
package jp.co.vellato.android.realscouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera.CameraInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingManagerTest {
	private SettingManager mSettings;

	@Before
	public void setUp() {
		ReflectionHelpers.setStaticField(SettingManager.class, "mInstance", null);
		mSettings = SettingManager.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void freshInstallDefaults() {
		assertEquals(SettingManager.CAMERA_NOT_CHECKED_YET, mSettings.isAvailableBackCamera());
		assertEquals(SettingManager.CAMERA_NOT_CHECKED_YET, mSettings.isAvailableFrontCamera());
		assertEquals(CameraInfo.CAMERA_FACING_BACK, mSettings.getCameraId());
		assertTrue(mSettings.getSoundEnabled());
		assertEquals(0, mSettings.getScreenColorIndex());
		assertEquals(0, mSettings.getFightingPowerIndex());
	}

	@Test
	public void purchaseFlagIsKeptPerItem() {
		mSettings.setPurchase("item_1", true);
		assertTrue(mSettings.hasPurchased("item_1"));
		// An item never set reads as not purchased.
		assertFalse(mSettings.hasPurchased("item_2"));
	}
}
