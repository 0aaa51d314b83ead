/*
 * Stand-in for the maker's content-service library, which cannot be had: an Item with only the
 * member this app calls, its id, given to the constructor.
 */
package jp.co.vellato.android.spcms.model;

public class Item {
	private final int mId;

	public Item(int id) {
		mId = id;
	}

	public int getId() {
		return mId;
	}
}
