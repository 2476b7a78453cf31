package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

/**
 * Shows toasts by posting a ShowToastRunnable to a Handler. The runnable reads and fills this
 * helper's per-context toast map through getToasts.
 */
public final class ToastHelper
{
	  private HashMap toasts;

	  static HashMap getToasts(ToastHelper toasthelper) {
	    return toasthelper.toasts;
	  }

	  /**
	   * Handler() binds to the looper of the thread that builds the helper, so the toasts run on
	   * that thread.
	   */
	  Handler handler = new Handler();

	  public final void showToast(Context context, int resId)
	  { 
	    // This overload ignores a null context and uses duration 0, which is Toast.LENGTH_SHORT.
	    if (context != null)
	      showToast(context, context.getResources().getString(resId),  0);
	  }

	  public final void showToast(Context context, String s, int length)
	  {
	    // The map is created before posting, so the runnable never finds it null.
	    if (toasts == null)
	      toasts = new HashMap();
	    handler.post(new ShowToastRunnable(this, context, s, length));
	  }
}
