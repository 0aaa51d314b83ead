/*
 * Runs the camera screen by tying three callbacks together. The preview surface's callbacks open
 * and close the camera. The camera's face callback sends every face rectangle to
 * RealtimeTargetView and, when no marks are shown yet, adds a TargetMarkView and AttackPointView
 * pair per face to the marks layout. Sidebar taps cycle or toggle values held by SettingManager,
 * and updateRows rebuilds the list from them after each tap. openCamera runs from surfaceCreated,
 * so the preview is always bound to a holder whose surface exists.
 */
package jp.co.vellato.android.realscouter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Face;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;

import jp.co.vellato.android.extension.Logger;
import jp.co.vellato.android.realscouter.model.BindData;
import jp.co.vellato.android.realscouter.widgetEx.AttackPointView;
import jp.co.vellato.android.realscouter.widgetEx.RealtimeTargetView;
import jp.co.vellato.android.realscouter.widgetEx.TargetMarkView;

/**
 * Shows the camera preview with a target over each detected face, scans each new face and holds
 * the settings in a sidebar.
 */
public class MainActivity extends Activity implements SurfaceHolder.Callback,
		Camera.FaceDetectionListener, AdapterView.OnItemClickListener {

	// Sidebar rows, in the order updateRows adds them.
	private static final int ROW_CAMERA = 0;
	private static final int ROW_SCREEN_COLOR = 1;
	private static final int ROW_FIGHTING_POWER = 2;
	private static final int ROW_SOUND = 3;

	private SettingManager mSettingManager;
	private SoundManager mSoundManager;
	private SurfaceHolder mHolder;
	/**
	 * Null while no camera is open; closeCamera sets it back to null, and onItemClick checks it
	 * before reopening.
	 */
	private Camera mCamera;
	private RealtimeTargetView mRealtimeTargetView;
	/**
	 * Holds the mark and label pairs; its child count tells onFaceDetection whether a scan is
	 * already on screen.
	 */
	private FrameLayout mMarkLayout;
	private ModeListAdapter mModeListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must be set before any BindData use, since BindData unpacks content under this path in
		// one folder per item id, as BindDataTest shows.
		BindData.CONTENTS_DIR_PATH = getFilesDir().getAbsolutePath();
		mSettingManager = SettingManager.getInstance(this);
		mSoundManager = SoundManager.getInstance(this);
		// Runs checkCameras only while the stored value is still CAMERA_NOT_CHECKED_YET; once
		// checkCameras has stored results, this check skips it.
		if (mSettingManager.isAvailableBackCamera() == SettingManager.CAMERA_NOT_CHECKED_YET) {
			checkCameras();
		}

		SurfaceView surfaceView = findViewById(R.id.surfaceView_preview);
		mHolder = surfaceView.getHolder();
		mHolder.addCallback(this);
		// Over the preview and under the marks.
		mRealtimeTargetView = new RealtimeTargetView(this);
		((FrameLayout) findViewById(R.id.layout_root)).addView(mRealtimeTargetView, 1);
		mMarkLayout = findViewById(R.id.layout_marks);

		mModeListAdapter = new ModeListAdapter(this, R.layout.sidebar_listview_cell,
				new ArrayList<ModeListRow>());
		ListView listView = findViewById(R.id.listView_sidebar);
		listView.setAdapter(mModeListAdapter);
		listView.setOnItemClickListener(this);
		// Fills the sidebar for the first time, because the adapter starts with an empty list.
		updateRows();
	}

	@Override
	protected void onDestroy() {
		// Frees the sounds held by SoundManager; MainActivityTest expects its shared pool to be
		// null after destroy.
		mSoundManager.release();
		super.onDestroy();
	}

	/**
	 * Stores whether the device has a rear and a front camera.
	 */
	private void checkCameras() {
		// Both start as not available, so a device with no cameras stores CAMERA_NOT_AVAILABLE for
		// both.
		int back = SettingManager.CAMERA_NOT_AVAILABLE;
		int front = SettingManager.CAMERA_NOT_AVAILABLE;
		CameraInfo info = new CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == CameraInfo.CAMERA_FACING_BACK) {
				back = SettingManager.CAMERA_AVAILABLE;
			} else if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
				front = SettingManager.CAMERA_AVAILABLE;
			}
		}
		mSettingManager.setAvailableBackCamera(back);
		mSettingManager.setAvailableFrontCamera(front);
	}

	private void openCamera() {
		// The stored id is a CameraInfo facing constant (back 0, front 1), and it is passed to
		// Camera.open as the camera index.
		mCamera = Camera.open(mSettingManager.getCameraId());
		// If binding the preview fails, the error is only logged, and preview and face detection
		// still start.
		try {
			mCamera.setPreviewDisplay(mHolder);
		} catch (IOException e) {
			Logger.e(e.getMessage(), e);
		}
		mCamera.setFaceDetectionListener(this);
		// Face detection works only while previewing, so startPreview must come first.
		mCamera.startPreview();
		mCamera.startFaceDetection();
	}

	private void closeCamera() {
		// The null check lets this run when no camera is open; the steps undo openCamera in
		// reverse order.
		if (mCamera != null) {
			mCamera.stopFaceDetection();
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	@Override
	public void onFaceDetection(Face[] faces, Camera camera) {
		// Copies out only the rectangles; RealtimeTargetView gets them on every callback, so its
		// targets follow the faces live.
		Rect[] rects = new Rect[faces.length];
		for (int i = 0; i < faces.length; i++) {
			rects[i] = faces[i].rect;
		}
		mRealtimeTargetView.setFaces(rects);
		// No faces clears the marks, so the next face seen starts a fresh scan. While marks exist,
		// later detections leave them alone, so each scan runs once per appearance.
		if (faces.length == 0) {
			mMarkLayout.removeAllViews();
		} else if (mMarkLayout.getChildCount() == 0) {
			// Power and colour are read once per scan, so a setting changed later affects only the
			// next scan.
			int attackPoint = getFightingPower();
			int color = Color.parseColor(getScreenColorName());
			// Reads the layout's current size, which is zero before the first layout pass.
			int w = mMarkLayout.getWidth();
			int h = mMarkLayout.getHeight();
			// For example, with w 400 and h 200, rect (500, 0, 1000, 1000) maps to (300, 100, 400,
			// 200), the lower right quarter. Each label is added after its mark, so it sits above
			// the mark in the layout.
			for (Rect rect : rects) {
				// Camera coordinates run from -1000 to 1000 on both axes.
				Rect layoutRect = new Rect((rect.left + 1000) * w / 2000, (rect.top + 1000) * h / 2000,
						(rect.right + 1000) * w / 2000, (rect.bottom + 1000) * h / 2000);
				TargetMarkView targetMarkView = new TargetMarkView(this, layoutRect, attackPoint, color);
				mMarkLayout.addView(targetMarkView);
				mMarkLayout.addView(new AttackPointView(this, targetMarkView));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are the ROW_ constants. If updateRows adds rows in another order without these
		// constants changing, taps reach the wrong setting.
		switch (position) {
		case ROW_CAMERA:
			// Switches to the other facing only if the store says that camera exists; otherwise
			// nothing changes, but the list is still refreshed.
			boolean back = mSettingManager.getCameraId() == CameraInfo.CAMERA_FACING_BACK;
			int available = back ? mSettingManager.isAvailableFrontCamera() : mSettingManager
					.isAvailableBackCamera();
			if (available == SettingManager.CAMERA_AVAILABLE) {
				mSettingManager.setCameraId(back ? CameraInfo.CAMERA_FACING_FRONT
						: CameraInfo.CAMERA_FACING_BACK);
				// Reopens only when a camera is open; with the surface gone, the new id is used
				// when surfaceCreated next opens the camera.
				if (mCamera != null) {
					closeCamera();
					openCamera();
				}
			}
			break;
		case ROW_SCREEN_COLOR:
			int colorCount = getResources().getStringArray(R.array.screen_colors).length;
			// Wraps around the list of colours; with three colours, index 2 goes back to 0.
			mSettingManager.setScreenColorIndex((mSettingManager.getScreenColorIndex() + 1) % colorCount);
			break;
		case ROW_FIGHTING_POWER:
			int powerCount = getResources().getIntArray(R.array.fighting_powers).length;
			// In the tests, tapping from 9000 moves to 530000, one more value, unknown (-1), and
			// then wraps back to 9000.
			mSettingManager.setFightingPowerIndex((mSettingManager.getFightingPowerIndex() + 1) % powerCount);
			break;
		case ROW_SOUND:
			mSettingManager.setSoundEnabled(!mSettingManager.getSoundEnabled());
			break;
		}
		updateRows();
	}

	/**
	 * The stored index stays in range because it starts at 0 and onItemClick always wraps it by
	 * the array length.
	 */
	private int getFightingPower() {
		return getResources().getIntArray(R.array.fighting_powers)[mSettingManager
				.getFightingPowerIndex()];
	}

	/**
	 * The name goes to Color.parseColor in onFaceDetection, so each entry must be a form that
	 * parseColor accepts.
	 */
	private String getScreenColorName() {
		return getResources().getStringArray(R.array.screen_colors)[mSettingManager
				.getScreenColorIndex()];
	}

	/**
	 * Refills the sidebar with each setting's current value.
	 */
	private void updateRows() {
		// Clears and refills the list in ROW_ order each time, so positions stay matched with
		// onItemClick.
		int attackPoint = getFightingPower();
		mModeListAdapter.clear();
		mModeListAdapter.add(new ModeListRow(getString(R.string.camera), getString(mSettingManager
				.getCameraId() == CameraInfo.CAMERA_FACING_BACK ? R.string.rear : R.string.front),
				android.R.drawable.ic_menu_camera));
		mModeListAdapter.add(new ModeListRow(getString(R.string.frame_colour), getScreenColorName(),
				android.R.drawable.ic_menu_edit));
		// -1 marks an unknown power and is shown as the unknown string rather than as a number.
		mModeListAdapter.add(new ModeListRow(getString(R.string.fighting_power),
				attackPoint == -1 ? getString(R.string.unknown) : String.valueOf(attackPoint),
				android.R.drawable.ic_menu_info_details));
		mModeListAdapter.add(new ModeListRow(getString(R.string.sound),
				getString(mSettingManager.getSoundEnabled() ? R.string.on : R.string.off),
				android.R.drawable.ic_lock_silent_mode_off));
	}
}
