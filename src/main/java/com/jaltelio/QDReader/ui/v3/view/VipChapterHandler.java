/*
 * Reacts to messages for the owning BuyChapterView, choosing by message.what. Case 3 closes the
 * loading dialog, then uses the codes in arg1 and arg2 to show a message or finish the activity
 * with a result. Cases 4 and 5 read a JSONObject from obj, where a Result of 0 means success, and
 * show a network error message when obj is null. Case 6 closes the dialog and shows obj's text.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jaltelio.QDReader.util.AppLogger;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class VipChapterHandler extends Handler
{
    final BuyChapterView owner;

    VipChapterHandler(BuyChapterView buyChapterView)
    {
        owner = buyChapterView;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 3: // '\003'
            if (BuyChapterView.getLoadingView(owner) != null
                    && BuyChapterView.getLoadingView(owner).isShowing()
                    && !owner.activity.isFinishing())
                BuyChapterView.getLoadingView(owner).dismiss();
            ArrayList list = new ArrayList();
            list.add(Integer.valueOf(owner.activity.bookId));
            // arg1 picks the outcome: -1, -2, -3 and -5 show obj's text with false, and -4 shows
            // it with true. 0 and 1 finish with a list holding only the book id, 2 finishes
            // according to arg2, and any other value does nothing.
            switch (message.arg1)
            {
            default:
                break;

            case -1:
            case -2:
            case -3:
            case -5:
                if (message.obj != null)
                    owner.activity.showMessage(message.obj.toString(), false);
                break;

            case -4: // '\uFFFC'
                if (message.obj != null)
                    owner.activity.showMessage(message.obj.toString(), true);
                break;

            case 0: // '\0'
            case 1: // '\001'
                owner.activity.finishWithResult(0, 0, list);
                break;

            case 2: // '\002'
                // arg2 sets the payload shape: 1 finishes with no extras, 2 expects an Integer in
                // obj, and 3 expects an ArrayList in obj. Any other arg2 leaves the activity open.
                int arg2 = message.arg2;
                if (arg2 == 1)
                {
                    owner.activity.finishWithResult(arg2, 0, null);
                    break;
                }
                if (arg2 == 2)
                {
                    owner.activity.finishWithResult(arg2, ((Integer) message.obj).intValue(), null);
                    break;
                }
                if (arg2 == 3)
                    owner.activity.finishWithResult(arg2, 0, (ArrayList) message.obj);
                break;
            }
            break;

        case 4: // '\004'
            // The forward button is set to GONE before any check, so it stays hidden even when obj
            // is null or the request fails.
            owner.buyForwardButton.setVisibility(8);
            if (message.obj == null)
            {
                owner.activity.showMessage(BuyChapterView.getString(owner, R.string.wangluoyichang_qingjiancha_wangluo), false);
                return;
            }
            JSONObject json = (JSONObject) message.obj;
            Log.e("json", json + "..");
            // IsQin equal to 1 shows qinImage; a missing key or any other value hides it.
            if (json.has("IsQin") && json.optInt("IsQin") == 1)
            {
                owner.qinImage.setVisibility(0);
            } else
            {
                owner.qinImage.setVisibility(8);
            }
            AppLogger.log((new StringBuilder()).append("vip章节列表:").append(json).toString());
            int i = -1;
            try
            {
                i = json.getInt("Result");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                owner.activity.showMessage(BuyChapterView.getString(owner, R.string.huoqu_zhangjie_chucuo), false);
                return;
            }
            // Result 0 passes the whole JSON to the view. Any other Result shows its Message text
            // through the view's own showMessage, not the activity's.
            if (i == 0)
            {
                owner.onChaptersLoaded(json);
                return;
            } else
            {
                AppLogger.log("记录弹出次数");
                owner.showMessage(json.optString("Message"));
                return;
            }

        case 5: // '\005'
            if (message.obj == null)
            {
                owner.activity.showMessage(BuyChapterView.getString(owner, R.string.wangluoyichang_qingjiancha_wangluo), false);
                return;
            }
            JSONObject resultJson = (JSONObject) message.obj;
            int j = 0;
            String text = "";
            // Both keys are required: a missing Message throws and shows the settings error even
            // when Result is 0.
            try
            {
                j = resultJson.getInt("Result");
                text = resultJson.getString("Message");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                owner.activity.showMessage(BuyChapterView.getString(owner, R.string.shezhi_zidongdingyue_chucuo), false);
                return;
            }
            // Success is silent; only a non-zero Result shows the server's text.
            if (j == 0)
                return;
            else
                owner.activity.showMessage(text, false);
            break;

        case 6: // '\006'
            // Unlike case 3, this dismissal does not check whether the activity is finishing.
            if (BuyChapterView.getLoadingView(owner) != null && BuyChapterView.getLoadingView(owner).isShowing())
                BuyChapterView.getLoadingView(owner).dismiss();
            if (message.obj != null)
                owner.activity.showMessage(message.obj.toString(), false);
            break;

        default:
            break;
        }
    }
}
