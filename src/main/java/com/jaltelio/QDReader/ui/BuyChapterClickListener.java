/*
 * When a dialog button is clicked, checks the network first. If it is offline, it shows a long
 * toast and closes the dialog. Otherwise it opens ChargeMainActivity with the extra
 * Source=BuyChapter.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.jaltelio.QDReader.analytics.HttpHelper;
import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader_C90.R;

final class BuyChapterClickListener implements DialogInterface.OnClickListener
{

	  BuyChapterClickListener(BitmapHelper helper)
	  {
	    this.helper = helper;
	  }

	  @Override
	  public final void onClick(DialogInterface dialoginterface, int i)
	  {
	    if (!HttpHelper.isNetworkAvailable(helper.activity))
	    {
	      helper.activity.toaster.showToast(helper.activity, BitmapHelper.getString(helper, R.string.lianwangshibai_jianchawangluo), 1);
	      // The dialog is dismissed only on the offline path.
	      dialoginterface.dismiss();
	    }
	    else
	    {
	      Intent intent = new Intent(helper.activity, ChargeMainActivity.class);
	      intent.putExtra("Source", "BuyChapter");
	      helper.activity.startActivity(intent);
	    }
	  }

	  final BitmapHelper helper;
}
