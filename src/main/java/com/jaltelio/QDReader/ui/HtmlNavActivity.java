/*
 * Routes an incoming link: UrlRouter.handleUri classifies the intent's data, and for result 15 the
 * same intent is retargeted and started, so its data and extras carry over. The activity finishes
 * on every path.
 */
package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaltelio.QDReader.message.UrlRouter;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

public class HtmlNavActivity extends Activity {
  public void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);

    Intent localIntent = getIntent();
    switch (UrlRouter.handleUri(this, localIntent.getData())) {
    case 15:
      // A missing BookId extra reads as -1 and opens MainGroupActivity; any other id opens
      // TextReadActivity.
      if(localIntent.getIntExtra("BookId", -1) == -1){
        localIntent.setClass(this, MainGroupActivity.class);
      }else{
        localIntent.setClass(this, TextReadActivity.class);
      }
      startActivity(localIntent);
      break;
    }

    finish();
  }
}
