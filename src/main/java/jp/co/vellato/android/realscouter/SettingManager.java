package jp.co.vellato.android.realscouter;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera.CameraInfo;

/**
 * Process-wide store for settings and purchase flags, kept in one private SharedPreferences file.
 */
public class SettingManager {
	private static final String PREF_NAME = "setting";

	/**
	 * まだカメラの有効無効判定が一度もされていない
	 */
	public static final int CAMERA_NOT_CHECKED_YET = 0;

	/**
	 * カメラが有効
	 */
	public static final int CAMERA_AVAILABLE = 1;

	/**
	 * カメラが無効
	 */
	public static final int CAMERA_NOT_AVAILABLE = 2;

	private SharedPreferences mPref;

	private static SettingManager mInstance = null;

	/**
	 * 設定を管理するインスタンスを取得します。
	 * 
	 * @param context
	 *            コンテキスト
	 * @return SettingManagerオブジェクト
	 */
	public static SettingManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SettingManager(context.getApplicationContext());
		}
		return mInstance;
	}

	private SettingManager(Context context) {
		mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Item ids are used directly as keys in the same file as the settings below, so they share one
	 * key space. An unknown id reads as false.
	 */
	public boolean hasPurchased(String itemId) {
		return mPref.getBoolean(itemId, false);
	}

	public void setPurchase(String itemId, boolean purchase) {
		// commit() writes synchronously before returning.
		mPref.edit().putBoolean(itemId, purchase).commit();
	}

	/**
	 * リアカメラが有効か無効かを取得します
	 * 
	 * @return CAMERA_NOT_CHECKED_YET,CAMERA_AVAILABLE,CAMERA_NOT_AVAILABLE
	 */
	protected int isAvailableBackCamera() {
		// A fresh install reads as not yet checked.
		return mPref.getInt("available2_back_camera", CAMERA_NOT_CHECKED_YET);
	}

	/**
	 * リアカメラが有効か無効を設定します
	 * 
	 * @param isAvailable
	 *            CAMERA_AVAILABLE または CAMERA_NOT_AVAILABLE
	 */
	protected synchronized void setAvailableBackCamera(int isAvailable) {
		mPref.edit().putInt("available2_back_camera", isAvailable).commit();
	}

	/**
	 * インカメラが有効か無効かを取得します
	 * 
	 * @return CAMERA_NOT_CHECKED_YET,CAMERA_AVAILABLE,CAMERA_NOT_AVAILABLE
	 */
	protected int isAvailableFrontCamera() {
		return mPref.getInt("available2_front_camera", CAMERA_NOT_CHECKED_YET);
	}

	/**
	 * インカメラが有効か無効を設定します
	 * 
	 * @param isAvailable
	 *            CAMERA_AVAILABLE または CAMERA_NOT_AVAILABLE
	 */
	protected synchronized void setAvailableFrontCamera(int isAvailable) {
		mPref.edit().putInt("available2_front_camera", isAvailable).commit();
	}

	/**
	 * リア、インカメラの選択IDを取得します
	 * 
	 * @return CameraInfo.CAMERA_FACING_BACK,CameraInfo.CAMERA_FACING_FRONT
	 */
	public int getCameraId() {
		// The rear camera is chosen until one is set.
		return mPref.getInt("camera_id", CameraInfo.CAMERA_FACING_BACK);
	}

	/**
	 * リア、インカメラの選択IDを設定します
	 * 
	 * @param cameraId
	 *            CameraInfo.CAMERA_FACING_BACK,CameraInfo.CAMERA_FACING_FRONT
	 */
	protected synchronized void setCameraId(int cameraId) {
		mPref.edit().putInt("camera_id", cameraId).commit();
	}

	/**
	 * 顔枠の色を取得します
	 * 
	 * @return カラー定数
	 */
	protected int getScreenColorIndex() {
		// Default 0 is the first colour index.
		return mPref.getInt("screen_color_index", 0);
	}

	/**
	 * 顔枠の色を設定します
	 * 
	 * @param screenColorIndex
	 *            カラー定数
	 */
	protected synchronized void setScreenColorIndex(int screenColorIndex) {
		mPref.edit().putInt("screen_color_index", screenColorIndex).commit();
	}

	/**
	 * 検知時に表示する戦闘力のINDEXを取得します
	 * 
	 * @return 戦闘力の種類のINDEX
	 */
	public int getFightingPowerIndex() {
		// Default 0 is the first index.
		return mPref.getInt("fighting_power_index", 0);
	}

	/**
	 * 検知時に表示する戦闘力のINDEXを設定します
	 * 
	 * @param index
	 *            戦闘力の種類のINDEX
	 */
	protected synchronized void setFightingPowerIndex(int index) {
		mPref.edit().putInt("fighting_power_index", index).commit();
	}

	/**
	 * サウンドの有効無効を取得します。初回はtrueです。
	 * 
	 * @return 　true:サウンド有効　false:サウンド無効
	 */
	public boolean getSoundEnabled() {
		// Defaults to true, so sound is on until the user turns it off.
		return mPref.getBoolean("sound_enabled", true);
	}

	/**
	 * サウンドの有効無効を設定します。
	 * 
	 * @param enable
	 *            true:サウンド有効　false:サウンド無効
	 */
	protected void setSoundEnabled(boolean enable) {
		mPref.edit().putBoolean("sound_enabled", enable).commit();
	}
}
