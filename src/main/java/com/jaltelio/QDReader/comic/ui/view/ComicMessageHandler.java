/*
 * Main-thread handler for the buy-chapter view, switching on the message's what code. Code 3
 * handles the outcome of a finished operation, using arg1 and, for arg1 2, arg2. Code 4 receives
 * the chapter-list JSON posted by the request callback. Code 5 receives a JSON reply for a
 * settings change, and code 6 shows an error text. All of these branches report to the owning
 * activity through showMessage or finishWithResult.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class ComicMessageHandler extends Handler
{
  final BuyChapterView outer;

  ComicMessageHandler(BuyChapterView paramBuyChapterView)
  {
    this.outer = paramBuyChapterView;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 3:
    {
      // The helper dialog is dismissed only while it is showing and the activity is still running.
      // Case 6 below checks only that it is showing.
      if ((BuyChapterView.getHelper(this.outer) != null) && (BuyChapterView.getHelper(this.outer).isShowing()) && (!this.outer.activity.isFinishing()))
        BuyChapterView.getHelper(this.outer).dismiss();
      // The list holds just the activity's current chapter id, and only arg1 values 0 and 1 use
      // it.
      ArrayList localArrayList = new ArrayList();
      localArrayList.add(Integer.valueOf(this.outer.activity.chapterId));
      switch (paramMessage.arg1)
      {
      case -5:
        if (paramMessage.obj != null)
          this.outer.activity.showMessage(paramMessage.obj.toString(), false);
        break;
      // Only -4 passes true to showMessage; -5, -3, -2 and -1 pass false. Each of them skips the
      // message when obj is null.
      case -4:
        if (paramMessage.obj != null)
          this.outer.activity.showMessage(paramMessage.obj.toString(), true);
        break;
      case -3:
        if (paramMessage.obj != null)
          this.outer.activity.showMessage(paramMessage.obj.toString(), false);
        break;
      case -2:
        if (paramMessage.obj != null)
          this.outer.activity.showMessage(paramMessage.obj.toString(), false);
        break;
      case -1:
        if (paramMessage.obj != null)
          this.outer.activity.showMessage(paramMessage.obj.toString(), false);
        break;
      case 0:
        this.outer.activity.finishWithResult(0, 0, localArrayList);
        break;
      case 1:
        this.outer.activity.finishWithResult(0, 0, localArrayList);
        break;
      // For arg1 2, arg2 picks the result. Value 1 finishes with no extra data, value 2 finishes
      // with obj read as an Integer, and value 3 finishes with obj read as the chapter list. Any
      // other value does nothing.
      case 2:
      {
        int i = paramMessage.arg2;
        if (i == 1)
        {
          this.outer.activity.finishWithResult(i, 0, null);
          break;
        }
        if (i == 2)
        {
          this.outer.activity.finishWithResult(i, ((Integer)paramMessage.obj).intValue(), null);
          break;
        }
        if (i == 3)
          this.outer.activity.finishWithResult(i, 0, (ArrayList)paramMessage.obj);
        break;
      }
      default:
        break;
      }
      break;
    }
    case 4:
    {
      // The value 8 is View.GONE and 0 below is View.VISIBLE; the forward-buy button is hidden for
      // every reply, including a null one.
      this.outer.buyForwardButton.setVisibility(8);
      if (paramMessage.obj == null)
      {
        this.outer.activity.showMessage(BuyChapterView.loadString(this.outer, R.string.wangluoyichang_qingjiancha_wangluo), false);
        break;
      }
      JSONObject localJSONObject = (JSONObject)paramMessage.obj;
      // The image is shown only when IsQin is present and equals 1; a missing key or any other
      // value hides it.
      if ((localJSONObject.has("IsQin")) && (localJSONObject.optInt("IsQin") == 1))
        this.outer.qinImage.setVisibility(0);
      else
        this.outer.qinImage.setVisibility(8);
      int i;
      try
      {
        i = localJSONObject.getInt("Result");
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
        this.outer.activity.showMessage(BuyChapterView.loadString(this.outer, R.string.huoqu_zhangjie_chucuo), false);
        break;
      }
      Logger.log("-----------------Result:" + i);
      // Result 0 hands the whole object to onChaptersLoaded. Any other result, such as -1, goes to
      // postResult with the same object.
      if (i == 0)
      {
        BuyChapterView.onChaptersLoaded(this.outer, localJSONObject);
        break;
      }
      this.outer.postResult(localJSONObject);
      break;
    }
    case 5:
    {
      if (paramMessage.obj == null)
      {
        this.outer.activity.showMessage(BuyChapterView.loadString(this.outer, R.string.wangluoyichang_qingjiancha_wangluo), false);
        break;
      }
      JSONObject localJSONObject = (JSONObject)paramMessage.obj;
      String str;
      try
      {
        // Message is read before Result is tested. So a reply with Result 0 but no Message key
        // still lands in the catch block and shows the error string.
        int i = localJSONObject.getInt("Result");
        str = localJSONObject.getString("Message");
        // Result 0 ends the case silently; only a non-zero result shows the server's Message text.
        if (i == 0)
          break;
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
        this.outer.activity.showMessage(BuyChapterView.loadString(this.outer, R.string.shezhi_zidongdingyue_chucuo), false);
        break;
      }
      this.outer.activity.showMessage(str, false);
      break;
    }
    case 6:
      if ((BuyChapterView.getHelper(this.outer) != null) && (BuyChapterView.getHelper(this.outer).isShowing()))
        BuyChapterView.getHelper(this.outer).dismiss();
      if (paramMessage.obj != null)
        this.outer.activity.showMessage(paramMessage.obj.toString(), false);
      break;
    default:
      break;
    }
  }
}
