/*
 * Adapts a list of ModeListRow records into sidebar rows, each showing an icon, a title and an
 * optional detail line. getView reuses a recycled row when the list passes one in, and it rebinds
 * every view on each call.
 */
package jp.co.vellato.android.realscouter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * サイドバーリストアダプターです。
 * 
 */
public class ModeListAdapter extends ArrayAdapter<ModeListRow> {

	private LayoutInflater mLayoutInflater;

	public ModeListAdapter(Context context, int textViewResourceId, List<ModeListRow> objects) {
		super(context, textViewResourceId, objects);
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ModeListRow item = getItem(position);
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered.
			convertView = mLayoutInflater.inflate(R.layout.sidebar_listview_cell, null);
		}

		ImageView imageView = convertView.findViewById(R.id.ivModeIcon);
		imageView.setImageResource(item.getIconRid());

		TextView textViewTitle = convertView.findViewById(R.id.textView_title);
		textViewTitle.setText(item.getTitle());

		TextView textViewDetail = convertView.findViewById(R.id.textView_detail);
		// Visibility is set in both branches because a recycled row may still carry the previous
		// item's state. A null or empty detail hides the line.
		if (TextUtils.isEmpty(item.getDetail())) {
			textViewDetail.setVisibility(View.GONE);
		} else {
			textViewDetail.setVisibility(View.VISIBLE);
			textViewDetail.setText(item.getDetail());
		}
		return convertView;
	}
}
