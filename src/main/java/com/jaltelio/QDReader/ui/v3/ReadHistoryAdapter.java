/*
 * Adapts the read-history activity's JSON array of awards into list rows. Each row shows a badge
 * name and a badge image, and the image is loaded through the activity's presenter. Row views are
 * recycled, with a BadgeViewHolder kept in the view tag so the child views are looked up only when
 * a row is first inflated.
 */
package com.jaltelio.QDReader.ui.v3;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

public final class ReadHistoryAdapter extends BaseAdapter {
   public ReadHistoryAdapter(MyReadHistoryActivity activity, BaseActivity context) {
      this.activity = activity;
      this.baseActivity = context;
   }

   public BaseActivity baseActivity;

   final MyReadHistoryActivity activity;

   @Override
   public final int getCount() {
      // With no history array the list shows zero rows.
      return activity.historyList != null?activity.historyList.length():0;
   }

   @Override
   public final Object getItem(int position) {
      // Returns the boxed position rather than the JSON entry at that position.
      return Integer.valueOf(position);
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View v = convertView;
      JSONObject obj = activity.historyList.optJSONObject(position);
      // optJSONObject yields null when the entry at this position is not a JSON object, and then
      // no row view is returned.
      if(obj == null){
         return null;
      }
      BadgeViewHolder holder = null;
      if(v == null) {
         // The row is inflated without a parent, so the layout params of the XML root are not
         // applied.
         v = activity.inflater.inflate(R.layout.read_history_item, null);
         holder = new BadgeViewHolder(activity);
         holder.badgeName = (TextView)v.findViewById(R.id.badge_name);
         holder.badgeImage = (ImageView)v.findViewById(R.id.badge);
         v.setTag(holder);
      } else {
         holder = (BadgeViewHolder)v.getTag();
      }

      // The name and image come from the nested Badgeinfo object, and optString gives an empty
      // string for a missing field.
      holder.badgeName.setText(obj.optJSONObject("Badgeinfo").optString("BadgeName"));
      // The image URL is BADGE_URL_PREFIX with BadgeImg appended directly, with no separator
      // added.
      com.jaltelio.QDReader.ui.v3.MyReadHistoryActivity.getPresenter(activity).loadImage(com.jaltelio.QDReader.util.ApiUrls.BADGE_URL_PREFIX + obj.optJSONObject("Badgeinfo").optString("BadgeImg"), holder.badgeImage);
      // Both log lines read BadgeName and BadgeImg from the top-level entry, not from Badgeinfo.
      Log.e("obj.optString", obj.optString("BadgeName"));
      Log.e("obj.optString00000", com.jaltelio.QDReader.util.ApiUrls.BADGE_URL_PREFIX + obj.optString("BadgeImg"));
      return v;
   }
}
