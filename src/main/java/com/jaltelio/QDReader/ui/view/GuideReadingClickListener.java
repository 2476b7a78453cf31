/*
 * Click handler for a GuideReadingView. The close button hides the view and notifies its close
 * listener; any other clicked view opens DailyReadingActivity.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.DailyReadingActivity;
import com.jaltelio.QDReader_C90.R;

final class GuideReadingClickListener implements View.OnClickListener {
    final GuideReadingView g;
    GuideReadingClickListener(GuideReadingView guideReadingView) {
      g = guideReadingView;
    }

    @Override
    public final void onClick(View view) {
      if(view.getId() == R.id.dailyreading_close) {
    	  g.setVisibility(View.GONE);
    	  // The close is also recorded on the view under tag key -2.
    	  g.setTag(-2, 1);
    	  // closeListener is optional, so onCancel fires only when one is set.
    	  if(g.closeListener != null) {
    		  g.closeListener.onCancel();
    	  }
      } else {
	      Intent intent = new Intent();
	      intent.setClass(g.context, DailyReadingActivity.class);
	      g.context.startActivity(intent);
      } 
    }
  }
