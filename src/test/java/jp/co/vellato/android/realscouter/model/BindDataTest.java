/*
 * Checks how BindData loads a zip holding bind.json and an image. The JSON gives a point and a
 * scale, and the files unpack under CONTENTS_DIR_PATH in a folder named by the item id. After
 * saveAtLocal, a new BindData for the same id restores from that folder. A non-number in the JSON
 * leaves the values unset, and an id never saved cannot be restored.
 */
package jp.co.vellato.android.realscouter.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.co.vellato.android.spcms.model.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindDataTest {
	private final Context mContext = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Set here because BindData reads the static path that MainActivity otherwise sets in
		// onCreate.
		BindData.CONTENTS_DIR_PATH = mContext.getFilesDir().getAbsolutePath();
	}

	private File zip(String json) throws IOException {
		// Each call rewrites the same cache file.
		File zip = new File(mContext.getCacheDir(), "bind.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("bind.json"));
		out.write(json.getBytes("UTF-8"));
		out.putNextEntry(new ZipEntry("image.png"));
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		return zip;
	}

	private static void assertBound(BindData data, File dir) {
		assertEquals(0.25f, data.getPointX(), 0);
		assertEquals(0.5f, data.getPointY(), 0);
		assertEquals(2f, data.getImageScale(), 0);
		assertEquals(dir.getAbsolutePath(), data.getContentsDir());
		assertEquals(new File(dir, "image.png").getAbsolutePath(), data.getImagePath());
	}

	@Test
	public void bindsZipSavesAndRestoresFromLocal() throws IOException {
		BindData data = new BindData(new Item(7));
		assertFalse(data.hasLocal(mContext));
		// Item 7 unpacks to the folder 7 with point (0.25, 0.5) and scale 2.
		data.setData(zip("{\"point_x\": 0.25, \"point_y\": 0.5, \"scale\": 2}"));
		File dir = new File(BindData.CONTENTS_DIR_PATH, "7");
		assertBound(data, dir);
		assertTrue(new File(dir, "bind.json").exists());
		assertTrue(data.saveAtLocal(mContext));
		assertTrue(data.hasLocal(mContext));

		BindData restored = new BindData(new Item(7));
		assertTrue(restored.setData(mContext));
		assertBound(restored, dir);
		assertTrue(new File(dir, "bind.json").exists());
		assertTrue(new File(dir, "image.png").exists());
	}

	@Test
	public void nonNumberInJsonLeavesValuesUnset() throws IOException {
		BindData data = new BindData(new Item(8));
		// point_x given as a string makes the load stop: scale, though a valid number, still reads
		// 0, and no image path is set.
		data.setData(zip("{\"point_x\": \"left\", \"point_y\": 0.5, \"scale\": 2}"));
		assertEquals(0, data.getPointX(), 0);
		assertEquals(0, data.getImageScale(), 0);
		assertNull(data.getImagePath());
	}

	@Test
	public void itemNeverSavedIsNotRestored() throws IOException {
		assertFalse(new BindData(new Item(9)).setData(mContext));
	}
}
