/*
 * Holds a book id, rank type and title for one rank list row, together with the ranking activity
 * that owns it.
 */
package com.jaltelio.QDReader.ui;

final class RankItemHolder {
	public int bookId;
	public int rankType;
	public String title;

	final BookStore_PaiHang_Activity activity;

	private RankItemHolder(BookStore_PaiHang_Activity activity) {
		this.activity = activity;
	}

	// 额外的 byte 参数只用于区分构造器
	RankItemHolder(BookStore_PaiHang_Activity activity, byte marker) {
		this(activity);
	}
}
