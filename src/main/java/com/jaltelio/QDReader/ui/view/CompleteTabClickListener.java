/*
 * Handles clicks in the complete-books view: three tab buttons, an all-books button and four
 * banner images, dispatched by the clicked view's id. A tab click tells the host which tab to
 * show, stores the tab index through BookStoreCompleteView's static accessors, then redraws the
 * tab state from the stored value. The all-books button opens AllFinishedBookActivity, and each
 * banner reads its entry from host.bannerList and opens HotBookActivity with a detail URL built
 * from that entry's Id. Every matched branch ends by setting app.pendingCount and calling
 * logCmfuEvent with app.imei, and views with any other id return without doing anything.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.ui.v3.AllFinishedBookActivity;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;
import com.jaltelio.QDReader_C90.R;

/**
 * Because the branch is chosen by view id, one instance can be attached to all eight buttons, and
 * every branch works through the host's activity, banner list and tab state.
 */
final class CompleteTabClickListener implements View.OnClickListener {
  final BookStoreCompleteView host;
  
  CompleteTabClickListener(@SuppressWarnings("hiding") final BookStoreCompleteView host) {
    this.host = host;
  }

  @Override
  public final void onClick(View paramView) {
    // The default case comes first, but Java still matches the listed ids before it, so only
    // unmatched ids return here.
    switch (paramView.getId()) {
      default:
        return;
      // The classics, finish and mm buttons map to tab indexes 0, 1 and 2. Each tab branch passes
      // the index to onTabSelected before the index is stored.
      case R.id.classics:
        this.host.onTabSelected(0);
        // Each click sets app.pendingCount before logEvent so the event is logged under that id; tabs
        // use 234 to 236, "all_book" uses 237 and banners use 230 to 233.
        this.host.activity.app.pendingCount = 234;
        this.host.activity.logCmfuEvent("CompleteView",
            "", "", "table1", "", this.host.activity.app.imei);
        BookStoreCompleteView.setSelectedIndex(host, 0);
        // The index is read back through getSelectedIndex rather than passed in as the literal 0,
        // so updateTabState always gets the value the host actually holds.
        BookStoreCompleteView.updateTabState(host, BookStoreCompleteView.getSelectedIndex(host));
        return;
      case R.id.finish:
        this.host.onTabSelected(1);
        this.host.activity.app.pendingCount = 235;
        this.host.activity.logCmfuEvent("CompleteView", "",
            "", "table2", "", this.host.activity.app.imei);
        BookStoreCompleteView.setSelectedIndex(host, 1);
        BookStoreCompleteView.updateTabState(host, BookStoreCompleteView.getSelectedIndex(host));
        return;
      case R.id.mm:
        this.host.onTabSelected(2);
        this.host.activity.app.pendingCount = 236;
        this.host.activity.logCmfuEvent("CompleteView", "",
            "", "table3", "", this.host.activity.app.imei);
        BookStoreCompleteView.setSelectedIndex(host, 2);
        BookStoreCompleteView.updateTabState(host, BookStoreCompleteView.getSelectedIndex(host));
        return;
      // This button changes no tab state. It starts the activity first and only then sets the
      // count and logs.
      case R.id.all_book:
        Intent localIntent = new Intent();
        localIntent.setClass(this.host.activity, AllFinishedBookActivity.class);
        this.host.activity.startActivity(localIntent);
        this.host.activity.app.pendingCount = 237;
        this.host.activity.logCmfuEvent("CompleteView",
            "", "", "AllFinishedBookActivity", "",
            this.host.activity.app.imei);
        return;
      // The four banner buttons image1 to image4 read bannerList entries 0 to 3 by position.
      // optInt and optString return defaults instead of throwing when a key is missing.
      case R.id.image1:
        int id = host.bannerList.optJSONObject(0).optInt("Id");
        String title = host.bannerList.optJSONObject(0).optString("Name");
        String description = host.bannerList.optJSONObject(0).optString("Description");
        // For example, an entry with Id 57 gives RECOMMEND_DETAIL_URL + "?sid=57". host.requestUrl
        // keeps only the URL of the last banner opened, because each banner click overwrites it.
        host.requestUrl = ApiUrls.RECOMMEND_DETAIL_URL + "?sid=" + id;
        Intent localIntent1 = new Intent(host.activity, HotBookActivity.class);
        localIntent1.putExtra("URL", host.requestUrl);
        localIntent1.putExtra("Title", title);
        // All four banner branches put the same four extra keys. Only the list index and the
        // Source value differ between them.
        localIntent1.putExtra("Source", "seminar1");
        localIntent1.putExtra("description", description);
        host.activity.startActivity(localIntent1);
        host.activity.app.pendingCount = 230;
        host.activity.logCmfuEvent("Recommend", "", "",
            "seminar1", "", host.activity.app.imei);
        return;
      case R.id.image2:
        // id, title, description and localIntent1 were declared in the image1 case. A switch block
        // shares one scope, so they are reused here, and each is assigned before it is read.
        id = host.bannerList.optJSONObject(1).optInt("Id");
        title = host.bannerList.optJSONObject(1).optString("Name");
        description = host.bannerList.optJSONObject(1).optString("Description");
        host.requestUrl = ApiUrls.RECOMMEND_DETAIL_URL + "?sid=" + id;
        localIntent1 = new Intent(host.activity, HotBookActivity.class);
        localIntent1.putExtra("URL", host.requestUrl);
        localIntent1.putExtra("Title", title);
        localIntent1.putExtra("description", description);
        localIntent1.putExtra("Source", "seminar2");
        host.activity.startActivity(localIntent1);
        host.activity.app.pendingCount = 231;
        host.activity.logCmfuEvent("Recommend", "", "",
            "seminar2", "", host.activity.app.imei);
        return;
      case R.id.image3:
        id = host.bannerList.optJSONObject(2).optInt("Id");
        title = host.bannerList.optJSONObject(2).optString("Name");
        description = host.bannerList.optJSONObject(2).optString("Description");
        host.requestUrl = ApiUrls.RECOMMEND_DETAIL_URL + "?sid=" + id;
        localIntent1 = new Intent(host.activity, HotBookActivity.class);
        localIntent1.putExtra("URL", host.requestUrl);
        localIntent1.putExtra("Title", title);
        localIntent1.putExtra("description", description);
        localIntent1.putExtra("Source", "seminar3");
        host.activity.startActivity(localIntent1);
        host.activity.app.pendingCount = 232;
        host.activity.logCmfuEvent("Recommend", "",
            "", "seminar3", "", host.activity.app.imei);
        return;
      case R.id.image4:
        id = host.bannerList.optJSONObject(3).optInt("Id");
        title = host.bannerList.optJSONObject(3).optString("Name");
        description = host.bannerList.optJSONObject(3).optString("Description");
        host.requestUrl = ApiUrls.RECOMMEND_DETAIL_URL + "?sid=" + id;
        localIntent1 = new Intent(host.activity, HotBookActivity.class);
        localIntent1.putExtra("URL", host.requestUrl);
        localIntent1.putExtra("Title", title);
        localIntent1.putExtra("description", description);
        localIntent1.putExtra("Source", "seminar4");
        host.activity.startActivity(localIntent1);
        host.activity.app.pendingCount = 233;
        host.activity.logCmfuEvent("Recommend", "",
            "", "seminar4", "", host.activity.app.imei);
        return;
    }
  }
}
