/*
 * Holds one sidebar entry: a title, a detail string that may be null or empty, and an icon
 * resource ID. The fields are set once in the constructor and have no setters, and ModeListAdapter
 * reads them when it binds a row.
 */
package jp.co.vellato.android.realscouter;

/**
 * サイドバーの各項目レコードです。
 */
public class ModeListRow {
	private int mIconRid;
	private String mTitleStr;
	private String mDetailStr;

	/**
	 * @param titleStr
	 *            タイトル文字列
	 * @param detailStr
	 *            補足文字列
	 * @param iconRid
	 *            アイコンのリソースID
	 */
	public ModeListRow(String titleStr, String detailStr, int iconRid) {
		mIconRid = iconRid;
		mTitleStr = titleStr;
		mDetailStr = detailStr;
	}

	public int getIconRid() {
		return mIconRid;
	}

	public String getTitle() {
		return mTitleStr;
	}

	public String getDetail() {
		return mDetailStr;
	}
}
