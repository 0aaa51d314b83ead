/*
 * Holds one item's image placement (x, y, scale) and image path, read from a folder that contains
 * a JSON file and a png. setData(File) empties or creates the folder CONTENTS_DIR_PATH/<item ID>,
 * unpacks the zip into it and parses its contents. saveAtLocal then records that folder in the
 * "bind_data" preferences. Later, hasLocal can check for the record and setData(Context) can
 * reread the folder without unpacking. CONTENTS_DIR_PATH is static and must be set before
 * setData(File) is called.
 */
package jp.co.vellato.android.realscouter.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jp.co.vellato.android.extension.Logger;
import jp.co.vellato.android.spcms.model.Item;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONとプレインレイヤーで使用する画像ファイルのデータを保存します。
 * 
 */
public class BindData {

	/**
	 * JSONとプレインレイヤーで使用する画像ファイルのデータを保存するディレクトリのパスです。
	 */
	public static String CONTENTS_DIR_PATH = "";

	/**
	 * 画像の拡張子です.
	 */
	public static final String DEFAULT_IMAGE_FILE_EXT = "png";

	/**
	 * The item's ID names both the unpacked folder and the preference key under which the folder
	 * path is saved.
	 */
	private Item mItem;
	private float mPointX, mPointY;
	private float mImageScale;
	/**
	 * Set only by the setData methods; saveAtLocal saves nothing while it is null.
	 */
	private String mContentsDir;
	/**
	 * Stays null until a folder holds both a .json and a png file and the JSON parses.
	 */
	private String mImagePath;

	public BindData(Item item) {
		// Every other method uses the item's ID, so a null item is refused at construction.
		if (item == null) {
			throw new RuntimeException(" item is null!!");
		}
		mItem = item;
	}

	/**
	 * データ保持ディレクトリのパスを取得します。
	 * 
	 * @return データ保持ディレクトリのパス
	 */
	public final String getContentsDir() {
		return mContentsDir;
	}

	/**
	 * 画像のパスを取得します。
	 * 
	 * @return 画像のパス
	 */
	public final String getImagePath() {
		return mImagePath;
	}

	public final Item getItem() {
		return mItem;
	}

	/**
	 * 画像のX座標をfloat値(0~1)で取得します。
	 * 
	 * @return 画像のX座標
	 */
	public final float getPointX() {
		return mPointX;
	}

	/**
	 * 画像のX座標(0~1)を設定します。
	 * 
	 * @param pointX
	 *            画像のX座標
	 */
	public final void setPointX(float pointX) {
		mPointX = pointX;
	}

	/**
	 * 画像のY座標(0~1)を取得します。
	 * 
	 * @return 画像のY座標
	 */
	public final float getPointY() {
		return mPointY;
	}

	/**
	 * 画像のY座標(0~1)を設定します。
	 * 
	 * @param pointY
	 *            画像のY座標
	 */
	public final void setPointY(float pointY) {
		mPointY = pointY;
	}

	/**
	 * 画像のScale値を取得します。
	 * 
	 * @return 画像のScale値
	 */
	public final float getImageScale() {
		return mImageScale;
	}

	/**
	 * 画像のScale値を設定します。
	 * 
	 * @param scale
	 *            画像のScale値
	 */
	public final void setImageScale(float scale) {
		mImageScale = scale;
	}

	/**
	 * JSONから必要なデータを抽出します。
	 * 
	 * @param json
	 *            JSONオブジェクト
	 * @throws JSONException
	 *             jsonが不正な場合
	 */
	private void parseJSON(JSONObject json) throws JSONException {
		// getDouble throws JSONException when a key is missing or not numeric. Earlier assignments
		// stay in place, so a bad "scale" leaves point_x and point_y already changed.
		mPointX = (float) json.getDouble("point_x");
		mPointY = (float) json.getDouble("point_y");
		mImageScale = (float) json.getDouble("scale");
	}

	/**
	 * 自分をFileから設定します。
	 * 
	 * @param zipPath
	 *            　zipのパス
	 * @return 常にtrue
	 */
	public boolean setData(File zipPath) throws FileNotFoundException, IOException {
		boolean bindData = false;
		// Only null is caught here; the caller must set the path beforehand.
		if (CONTENTS_DIR_PATH == null) {
			throw new NullPointerException("static Contents dir is null");
		}

		// bindファイルを展開
		File storedPath = new File(CONTENTS_DIR_PATH, String.valueOf(mItem.getId()));
		// An existing folder is emptied first so that leftovers from an earlier unpack cannot be
		// picked as the JSON or image. Only files are removed; folders stay.
		if (storedPath.exists()) {
			deleteAllFiles(storedPath);
		} else {
			// mkdir creates just the last level, so CONTENTS_DIR_PATH itself must already exist.
			storedPath.mkdir();
		}
		unZip(zipPath, storedPath);
		bindData = setInternalData(storedPath);
		// A folder without a readable JSON and image is only logged here. The folder is still
		// recorded and the method returns true.
		if (!bindData) {
			Logger.e("Failed to set JSON data");
		}
		mContentsDir = storedPath.getAbsolutePath();
		bindData = true;
		return bindData;
	}

	/**
	 * 自分をLocalから設定します。
	 * 
	 * @param context
	 *            コンテキスト
	 * @return setDataします。それ以外false
	 */
	public boolean setData(Context context) throws FileNotFoundException, IOException {
		boolean bindData = false;
		SharedPreferences pref = context.getSharedPreferences("bind_data", Context.MODE_PRIVATE);
		// The key is the item ID as a decimal string, matching what saveAtLocal writes.
		String dirPath = pref.getString(Integer.toString(mItem.getId()), null);
		if (dirPath == null) {
			return false;
		}
		// The recorded folder is already unpacked, so it is read as it is.
		File storedPath = new File(dirPath);
		// Returns false when the recorded folder lacks either file or its JSON fails to parse;
		// mContentsDir is set either way.
		bindData = setInternalData(storedPath);
		mContentsDir = storedPath.getAbsolutePath();
		return bindData;
	}

	/**
	 * 自身にデータを設定します。
	 * 
	 * @param storedPath
	 *            データ保持ディレクトリ
	 * @return JSONを取得できた場合はtrue、それ以外false
	 */
	private boolean setInternalData(File storedPath) {
		boolean bindData = false;
		File[] fileList = storedPath.listFiles();
		File jsonFile = null;
		File imageFile = null;
		// When several files match, the last one listed wins, and listFiles gives no fixed order.
		for (File f : fileList) {
			// Matches any name ending in "png", with or without a dot before it.
			if (f.getName().endsWith(BindData.DEFAULT_IMAGE_FILE_EXT)) {
				imageFile = f;
			}
			if (f.getName().endsWith(".json")) {
				jsonFile = f;
			}
		}
		if (jsonFile != null && imageFile != null) {
			Logger.d("JSON data file is  found, Path is " + jsonFile.getAbsoluteFile());
			try {
				// IOException from reading and JSONException from parsing are both logged and
				// become a false return instead of propagating.
				JSONObject json = new JSONObject(readText(jsonFile));
				parseJSON(json);
				mImagePath = imageFile.getAbsolutePath();
				bindData = true;
			} catch (JSONException e) {
				Logger.e(e.getMessage(), e);
			} catch (IOException e) {
				Logger.e(e.getMessage(), e);
			}
		} else {
			Logger.d("JSON data file or Image File is not found");
		}
		return bindData;
	}

	/**
	 * ファイルの内容を文字列として読み込みます。
	 * 
	 * @param file
	 *            読み込むファイル
	 * @return ファイルの内容
	 * @throws IOException
	 *             読み込みに失敗した場合
	 */
	private static String readText(File file) throws IOException {
		// Reads the whole file into memory in 2048-byte chunks, then decodes it as UTF-8.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FileInputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[2048];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			in.close();
		}
		return out.toString("UTF-8");
	}

	/**
	 * zipファイルを展開します。
	 * 
	 * @param zipFile
	 *            　zipファイル
	 * @param dstDir
	 *            　展開先ディレクトリ
	 * @throws IOException
	 *             zipファイルが壊れている場合
	 */
	private void unZip(File zipFile, File dstDir) throws IOException {
		FileInputStream fi = null;
		ZipInputStream in = null;
		try {
			fi = new FileInputStream(zipFile);
			in = new ZipInputStream(fi);
			ZipEntry zipEntry = null;
			byte[] byteBuffer = new byte[2048];
			while ((zipEntry = in.getNextEntry()) != null) {
				File f = new File(dstDir + File.separator + zipEntry.getName());
				// f.getName() keeps only the last path element, so an entry "a/b.json" is written
				// as dstDir/b.json and the archive's folder layout is flattened.
				FileOutputStream os = new FileOutputStream(dstDir + File.separator + f.getName());
				try {
					int byteRead;
					// read returns -1 at the end of the current entry rather than the whole
					// archive, so each inner loop copies exactly one entry.
					while ((byteRead = in.read(byteBuffer)) != -1) {
						os.write(byteBuffer, 0, byteRead);
					}
					os.flush();
				} finally {
					os.close();
				}
			}
		} finally {
			if (in != null) {
				// Closing the zip stream also closes fi, so the second close has no further
				// effect.
				in.close();
			}
			if (fi != null) {
				fi.close();
			}
			System.gc();
		}
	}

	/**
	 * すべてのファイルを削除します。
	 * 
	 * @param dir
	 *            削除したいファイル群が存在するディレクトリ
	 */
	private void deleteAllFiles(File dir) {
		File[] list = dir.listFiles();
		// Recurses into subfolders and deletes their files, but leaves every folder, including dir
		// itself, in place.
		for (File f : list) {
			if (f.isDirectory()) {
				deleteAllFiles(f);
			} else {
				f.delete();
			}
		}
	}

	/**
	 * Localにデータが存在するかどうかを検査します。
	 * 
	 * @param context
	 * @return Localにデータが存在する場合はtrue、それ以外false
	 */
	public boolean hasLocal(Context context) {
		boolean result = false;
		if (mItem != null) {
			String itemId = Integer.toString(mItem.getId());
			SharedPreferences pref = context.getSharedPreferences("bind_data", Context.MODE_PRIVATE);
			// Only the presence of a saved path is checked, not whether that folder still exists.
			if (pref.getString(itemId, null) != null) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * データをLocalに保存します。
	 * 
	 * @param context
	 * @return 保存に成功したらtrue、それ以外false
	 */
	public boolean saveAtLocal(Context context) {
		boolean result = false;
		// mContentsDir is set only by a setData call, so saving before one returns false.
		if (mItem != null && mContentsDir != null) {
			SharedPreferences pref = context.getSharedPreferences("bind_data", Context.MODE_PRIVATE);
			// commit writes synchronously, but its result is not checked; true means the path was
			// handed to the editor.
			pref.edit().putString(String.valueOf(mItem.getId()), mContentsDir).commit();
			result = true;
		}
		return result;

	}
}
