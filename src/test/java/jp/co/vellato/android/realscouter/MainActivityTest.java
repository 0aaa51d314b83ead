/*
 * Runs MainActivity under Robolectric with shadow cameras, raises the surface callbacks by hand,
 * and calls the listener stored in the open camera to stand for face detection. Sidebar taps go
 * through the list's click handling and read back the row's detail text, so one test checks
 * settings, marks and camera switching together. Singletons are cleared before each test, and the
 * choreographer is paused, so time moves only through Clock.runFor.
 */
package jp.co.vellato.android.realscouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Face;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ListView;

import jp.co.vellato.android.realscouter.model.BindData;
import jp.co.vellato.android.realscouter.widgetEx.AttackPointView;
import jp.co.vellato.android.realscouter.widgetEx.TargetMarkView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as the launcher does and drives it as the phone would: cameras present, surface
 * created, faces detected, sidebar rows tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> mController;
	private MainActivity mActivity;
	private SettingManager mSettings;

	@Before
	public void setUp() {
		ReflectionHelpers.setStaticField(SettingManager.class, "mInstance", null);
		ReflectionHelpers.setStaticField(SoundManager.class, "sSoundManager", null);
		// Frames come only as the clock moves on, so the marks' endless intro animations let the
		// looper idle.
		ShadowChoreographer.setPaused(true);
	}

	/**
	 * Camera infos must exist before setup, because onCreate runs checkCameras when nothing is
	 * stored yet; index i gets facing facings[i].
	 */
	private void start(int... facings) {
		for (int i = 0; i < facings.length; i++) {
			CameraInfo info = new CameraInfo();
			info.facing = facings[i];
			ShadowCamera.addCameraInfo(i, info);
		}
		mController = Robolectric.buildActivity(MainActivity.class).setup();
		mActivity = mController.get();
		// The first frame lays the views out.
		Clock.runFor(100);
		mSettings = SettingManager.getInstance(mActivity);
		SurfaceView surfaceView = mActivity.findViewById(R.id.surfaceView_preview);
		// Raises surfaceCreated on every callback the view registered, which makes MainActivity
		// open its camera.
		for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surfaceView.getHolder());
		}
	}

	private Camera camera() {
		return ReflectionHelpers.getField(mActivity, "mCamera");
	}

	/** Hands the faces to the listener set on the open camera, as the phone does. */
	private void detect(Face... faces) {
		Camera camera = camera();
		// Reads the listener field from the camera object and calls it directly with the given
		// faces.
		ReflectionHelpers.<Camera.FaceDetectionListener> getField(camera, "mFaceListener")
				.onFaceDetection(faces, camera);
	}

	private static Face face(int left, int top, int right, int bottom) {
		Face face = new Face();
		face.rect = new Rect(left, top, right, bottom);
		return face;
	}

	private String tap(int row) {
		ListView listView = mActivity.findViewById(R.id.listView_sidebar);
		shadowOf(listView).performItemClick(row);
		// Reads the row now at that position, after updateRows has refilled the adapter.
		return ((ModeListRow) listView.getAdapter().getItem(row)).getDetail();
	}

	@Test
	public void startScanAndSettings() {
		start(CameraInfo.CAMERA_FACING_BACK, CameraInfo.CAMERA_FACING_FRONT);
		assertEquals(mActivity.getFilesDir().getAbsolutePath(), BindData.CONTENTS_DIR_PATH);
		assertEquals(SettingManager.CAMERA_AVAILABLE, mSettings.isAvailableBackCamera());
		assertEquals(SettingManager.CAMERA_AVAILABLE, mSettings.isAvailableFrontCamera());
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(camera()).isPreviewing());

		// The first face maps to the upper left quarter. The second face runs from three quarters
		// of the width and half the height down to the corner.
		Face[] faces = { face(-1000, -1000, 0, 0), face(500, 0, 1000, 1000) };
		detect(faces);
		Rect[] targets = ReflectionHelpers.getField(
				((FrameLayout) mActivity.findViewById(R.id.layout_root)).getChildAt(1), "mFaceRects");
		assertSame(faces[1].rect, targets[1]);
		FrameLayout marks = mActivity.findViewById(R.id.layout_marks);
		// Two faces give two mark and label pairs, so child 2 is the second face's mark.
		assertEquals(4, marks.getChildCount());
		TargetMarkView mark = (TargetMarkView) marks.getChildAt(2);
		assertEquals(9000, mark.getAttackPoint());
		assertEquals(Color.YELLOW, (int) DrawRecorder.draw(mark).rectColors.get(0));
		// Lets layout and the scan finish before positions and the final text are read.
		Clock.runFor(2000);
		int w = marks.getWidth();
		int h = marks.getHeight();
		assertTrue(w > 0 && h > 0);
		assertEquals(new Rect(w * 3 / 4, h / 2, w, h),
				new Rect(mark.getLeft(), mark.getTop(), mark.getRight(), mark.getBottom()));
		assertEquals("9000", DrawRecorder.draw((AttackPointView) marks.getChildAt(3)).texts.get(0));

		detect();
		assertEquals(0, marks.getChildCount());

		// Row 3 toggles sound off, then colour and power move to their second entries.
		assertEquals("OFF", tap(3));
		assertFalse(mSettings.getSoundEnabled());
		assertEquals("red", tap(1));
		assertEquals("530000", tap(2));
		// The new marks pick up red and 530000, since they read the settings when built.
		detect(faces);
		mark = (TargetMarkView) marks.getChildAt(0);
		assertEquals(530000, mark.getAttackPoint());
		assertEquals(Color.RED, (int) DrawRecorder.draw(mark).rectColors.get(0));
		// Skips the third power entry unchecked; the fourth reads as unknown and the next wraps to
		// 9000.
		tap(2);
		assertEquals(mActivity.getString(R.string.unknown), tap(2));
		assertEquals("9000", tap(2));

		Camera rear = camera();
		// Switching to the front camera releases the old camera and opens id 1 with its preview
		// running.
		assertEquals("Front", tap(0));
		assertTrue(shadowOf(rear).isReleased());
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(camera()).isPreviewing());
	}

	@Test
	public void rearOnlyCameraStaysAndDestroyReleasesSounds() {
		// With only a rear camera, the tap finds the front camera unavailable, keeps the same open
		// camera and still shows Rear.
		start(CameraInfo.CAMERA_FACING_BACK);
		assertEquals(SettingManager.CAMERA_NOT_AVAILABLE, mSettings.isAvailableFrontCamera());
		Camera rear = camera();
		assertEquals("Rear", tap(0));
		assertSame(rear, camera());
		assertFalse(shadowOf(rear).isReleased());

		// Destroy calls SoundManager.release, which leaves the shared pool null.
		mController.destroy();
		assertNull(ReflectionHelpers.getStaticField(SoundManager.class, "sSoundPool"));
	}
}
