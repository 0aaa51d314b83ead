/*
 * Checks ModeListAdapter.getView on three rows. The icon, title and detail come from the row, a
 * passed-in view is returned as is, and the detail is hidden for empty or null text and shown
 * again for a row with text.
 */
package jp.co.vellato.android.realscouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModeListAdapterTest {

	@Test
	public void rowShowsIconTitleDetailAndHidesEmptyDetail() {
		int icon = android.R.drawable.ic_menu_camera;
		ModeListAdapter adapter = new ModeListAdapter(RuntimeEnvironment.getApplication(),
				R.layout.sidebar_listview_cell, Arrays.asList(new ModeListRow("Camera", "Rear", icon),
						new ModeListRow("Empty", "", icon), new ModeListRow("Null", null, icon)));
		View view = adapter.getView(0, null, null);
		ImageView iconView = view.findViewById(R.id.ivModeIcon);
		TextView detail = view.findViewById(R.id.textView_detail);
		assertEquals(icon, shadowOf(iconView.getDrawable()).getCreatedFromResId());
		assertEquals("Camera", ((TextView) view.findViewById(R.id.textView_title)).getText().toString());
		assertEquals("Rear", detail.getText().toString());
		assertEquals(View.VISIBLE, detail.getVisibility());

		// Passing the view back as convertView shows that it is reused, so each bind must reset
		// the detail's visibility; the last call checks it comes back.
		assertSame(view, adapter.getView(1, view, null));
		assertEquals(View.GONE, detail.getVisibility());
		adapter.getView(2, view, null);
		assertEquals(View.GONE, detail.getVisibility());
		adapter.getView(0, view, null);
		assertEquals(View.VISIBLE, detail.getVisibility());
	}
}
