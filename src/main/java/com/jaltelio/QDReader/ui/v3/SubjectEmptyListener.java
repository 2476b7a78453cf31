package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader.ui.view.JsonCallback;

import org.json.JSONObject;

/**
 * 类 {@code SubjectEmptyListener}实现了{@link JsonCallback}，在获取到数据后隐藏加载中的视图
 * @see {@link JsonCallback}
 */
final class SubjectEmptyListener implements JsonCallback {

	/**
	 * 构建一个类{@link SubjectEmptyListener}对象
	 * @param activity 对象实例为{@link SubjectActivity}，用于获得它内部的相关数据
	 */
	SubjectEmptyListener(final SubjectActivity activity) {
		super();
		subjectActivity = activity;
	}

	@Override
	public final void onResult(final JSONObject object) {
		// The loading view is hidden only when data arrives; a null result leaves it on screen.
		if (object != null) {
			subjectActivity.loadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 对应的{@link SubjectActivity}对象实例
	 * @see {@link SubjectActivity}
	 */
	private final SubjectActivity subjectActivity;
}
