/*
 * Posted by ToastHelper to its Handler. It shows the text for the given duration and caches one
 * Toast per Context in ToastHelper's map, so later messages for the same context update and reshow
 * that same toast.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.widget.Toast;

final class ShowToastRunnable implements Runnable
{
	  ShowToastRunnable(ToastHelper toasthelper, Context context, String s, int i)
	  {
	    ToastHelper = toasthelper;
	    this.context = context;
	    text = s;
	    length = i;
	  }

	  @Override
	  public final void run()
	  {
	    // one toast per context, reused for later messages
	    if(!ToastHelper.getToasts(ToastHelper).containsKey(context))
	    {
		    Toast toast = Toast.makeText(context, text, length);
		    toast.show();
		    // The toast is stored only after its first show, so the next call for this context
		    // takes the else branch.
		    ToastHelper.getToasts(ToastHelper).put(context, toast);
	    }
	    else
	    {
	      Toast toast1 = (Toast)ToastHelper.getToasts(ToastHelper).get(context);
	      toast1.setDuration(length);
	      toast1.setText(text);
	      toast1.show();
	    }
	  }

	  private final Context context;
	  private final int length;
	  private final String text;
      final ToastHelper ToastHelper;
}
