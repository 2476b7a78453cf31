/*
 * Builds, fills and shows a two-button CustomAlertDialog in one call.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;
import android.content.DialogInterface;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;

/**
 * 弹出对话框的工厂类
 */
public final class DialogFactory {
	
	/**
	 * 显示对话框
	 */
	public static CustomAlertDialog showDialog(final Context context, String title, String msg, String btnLeft, String btnRight, DialogInterface.OnClickListener actLeft,
			DialogInterface.OnClickListener actRight) {
		CustomAlertDialog dialog1 = null;
		// A finishing BaseActivity gets no dialog, and the caller receives null; any other context
		// always gets one. btnLeft and actLeft go to the positive button, and btnRight and
		// actRight go to the negative one.
		if (!(context instanceof BaseActivity) || !((BaseActivity)context).isFinishing()) {
			dialog1 = new CustomAlertDialog(context);
			dialog1.setTitle(title);
			dialog1.setDesc(msg);
			dialog1.setPositiveButton(btnLeft, actLeft);
			dialog1.setNegativeButton(btnRight, actRight);
			dialog1.show();
		}
		return dialog1;
	}
	
}
