package com.jaltelio.QDReader.ui.v3;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 类 {@code ShakeViewHolder}用于{@link ShakeActivity}本地摇一摇方式进行时，保存摇一摇数据UI元素对象
 */
final class ShakeViewHolder {
	/**
	 * 构建一个类{@link ShakeViewHolder}对象
	 */
	private ShakeViewHolder(final ShakeActivity activity) {
		shakeActivity = activity;
	}

	/**
	 * The byte parameter is unused and only gives the adapter a package-visible way to reach the
	 * private constructor.
	 */
	ShakeViewHolder(final ShakeActivity activity, final byte unused) {
		this(activity);
	}

	/**
	 * 书籍封面 {@link ImageView}
	 */
	public ImageView coverView;
	/**
	 * 书籍作者 {@link TextView}
	 */
	public TextView authorView;

	/**
	 * 书籍分类 {@link TextView}
	 */
	public TextView categoryView;

	/**
	 * 书籍章节 {@link TextView}
	 */
	public TextView chapterView;

	/**
	 * 书籍名称 {@link TextView}
	 */
	public TextView nameView;

	/**
	 * 所属的{@link ShakeActivity}对象实例
	 */
	final ShakeActivity shakeActivity;
}
