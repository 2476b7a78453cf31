package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.ui.view.JsonCallback;

import org.json.JSONObject;

/**
 * 类 {@code SubjectDataListener}实现了{@link JsonCallback}。该类对获取到的数据进行处理，然后更新UI实现相应的显示内容
 * @see {@link JsonCallback}
 */
final class SubjectDataListener implements JsonCallback {

	/**
	 * 创建一个类{@link SubjectDataListener}对象实例
	 * @param activity 参数为{@link SubjectActivity}对象实例
	 */
	SubjectDataListener(final SubjectActivity activity) {
		super();
		subjectActivity = activity;
	}

	@Override
	public final void onResult(final JSONObject object) {
		// The header is bound before the extra button is considered, and both receive the same
		// object, which may be null.
		subjectActivity.headerView.bindData(object);
		SubjectActivity.showExtraButton(subjectActivity, object);
	}

	/**
	 * 针对{@link SubjectActivity}对象的一份引用，用于对获取到的数据进行相应处理，需要{@link SubjectActivity}对象本身
	 * @see {@link SubjectActivity}
	 */
	private final SubjectActivity subjectActivity;

}
