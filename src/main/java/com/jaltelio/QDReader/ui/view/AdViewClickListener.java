/*
 * Routes clicks from an AdView's children by view id. The close buttons hide the view. The notice
 * text opens a daily-reading or book screen depending on the push type. Ids 999 and 111 either
 * store the position mark or open the ad page in the in-app browser. The download button views the
 * URL held in its tag. Any other id indexes the ad JSON list, and that entry is handed back to the
 * AdView to act on. Most routes hide the AdView afterwards, and three of them log an event through
 * the activity.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jaltelio.QDReader.AppDataCenter;
import com.jaltelio.QDReader.ui.BrowserActivity;
import com.jaltelio.QDReader.ui.DailyReadingActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONException;
import org.json.JSONObject;

final class AdViewClickListener
        implements android.view.View.OnClickListener
{

    AdViewClickListener(AdView adview)
    {
        this.adView = adview;
    }

    @Override
    public final void onClick(View view)
    {
        if(view.getId() == R.id.noticepush_close)
        {
            // 8 is View.GONE, so the hidden banner also gives up its layout space.
            adView.setVisibility(8);
            return;
        }
        if(view.getId() == R.id.close)
        {
            adView.setVisibility(8);
            return;
        }
        if(view.getId() == R.id.noticepush_text)
        {
            Intent intent = new Intent();
            if(adView.pushType == 0)
                intent.setClass(adView.activity, DailyReadingActivity.class);
            else
            if(adView.pushType == 1)
            {
                // The book screen reads the book id from the "QDBookId" extra.
                intent.setClass(adView.activity, ShowBookActivity.class);
                intent.putExtra("QDBookId", adView.bookId);
            }
            adView.activity.startActivity(intent);
            return;
        }
        if(view.getId() == 999)
        {
            (adView.activity.app).setPositionMark(adView.positionMark);
            adView.removeAllViews();
            adView.setVisibility(8);
            return;
        }
        if(view.getId() == 111)
        {
            Intent intent1 = new Intent(adView.activity, BrowserActivity.class);
            // The AdView supplies both the browser URL and the value stored under "newsId" in
            // AppDataCenter.
            intent1.putExtra("Url", AdView.getPageName(adView));
            intent1.putExtra("isShowBottom", false);
            adView.activity.startActivity(intent1);
            adView.setVisibility(8);
            AppDataCenter.put("newsId", AdView.getPageType(adView));
            adView.activity.logCmfuEvent("adclick", "",  String.valueOf((adView.activity.app).pendingCount), adView.positionMark, "", (adView.activity.app).imei);
            return;
        }
        if(view.getId() == R.id.download)
        {
            Intent intent2 = new Intent();
            intent2.setAction("android.intent.action.VIEW");
            // The download view must carry its URL as a String tag; a tag of any other type fails
            // this cast.
            String s = (String)view.getTag();
            intent2.setData(Uri.parse(s));
            adView.activity.startActivity(intent2);
            adView.setVisibility(8);
            adView.activity.logCmfuEvent("adDownload", "",  String.valueOf((adView.activity.app).pendingCount), "", s, (adView.activity.app).imei);
            return;
        }
        try
        {
            // any other view id is an index into the ad list
            JSONObject jsonobject = adView.adList.getJSONObject(view.getId());
            // A view id outside the ad list's range makes getJSONObject throw JSONException. That
            // exception is printed, so neither the action nor the click log runs.
            adView.handleAction(jsonobject);
            adView.activity.logCmfuEvent("adclick", "",  String.valueOf((adView.activity.app).pendingCount), adView.positionMark, "", (adView.activity.app).imei);
            return;
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    final AdView adView;
}
