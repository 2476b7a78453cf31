package com.jaltelio.QDReader.ui.v3;

import android.view.View;

/**
 * 类 {@code SubjectBackListener}是一个点击事件类，被点击时结束专题页面的显示
 * @see {@link OnClickListener}
 */
final class SubjectBackListener implements View.OnClickListener {

	/**
	 * 创建一个类{@link SubjectBackListener}对象实例
	 * @param activity 参数注意为{@link SubjectActivity}类型
	 */
	SubjectBackListener(final SubjectActivity activity) {
		super();
		subjectActivity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Any click on the attached view closes the subject page, whichever view was clicked.
		subjectActivity.finish();
	}

	/**
	 * 对应的{@link SubjectActivity}对象引用，它是整个显示页面
	 * @see {@link Activity}
	 */
	private final SubjectActivity subjectActivity;

}
