/*
 * Applies recommendation responses to BookStoreCompleteView. Message 1 shows the container and,
 * when Result is 0, stores the tab config (if present), the recommendation list and the banner
 * list from Data. It then puts the list into whichever of three tab slots matches host.tabKey,
 * refreshes and loads banners. Message 2, and message 1 when parsing throws, end in a load-failed
 * toast, while any other message code returns silently.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class RecommendMessageHandler extends Handler {
  final BookStoreCompleteView host;
  
  RecommendMessageHandler(@SuppressWarnings("hiding") final BookStoreCompleteView host) {
    this.host = host;
  }

  @Override
  public final void handleMessage(Message paramMessage) {
    switch (paramMessage.what) {
      default:
        return;
        
      case 1:
        JSONObject localJSONObject = (JSONObject)paramMessage.obj;
        
          host.completeContainer.setVisibility(View.VISIBLE);
          // A null object or a non-zero Result returns with no toast, and only an exception
          // reaches the toast.
          if (localJSONObject != null)
            try {
              if (localJSONObject.getInt("Result") == 0) {
                if (localJSONObject.getJSONObject("Data")
                    .has("RecommendIndex")) {
                  // When RecommendIndex is absent, the previous tabConfig is kept, and the key
                  // comparisons below read it.
                  host.tabConfig = localJSONObject.getJSONObject("Data").getJSONArray("RecommendIndex");
                }
                host.recommendList = localJSONObject.getJSONObject("Data").getJSONArray("RecommendList");
                host.bannerList = localJSONObject.getJSONObject("Data").getJSONArray("CoverVouchSpeciaList");
                // For example, with tabKey 5 and config keys 3, 5 and 8, the list goes to
                // classicsList. A tabKey that matches none of the three leaves all slots
                // unchanged.
                if (host.tabKey == host.tabConfig.optJSONObject(0).optInt("Key")) {
                  host.firstTabList = host.recommendList;
                } else if (host.tabKey == host.tabConfig.optJSONObject(1).optInt("Key")) {
                  host.classicsList = host.recommendList;
                } else if (host.tabKey == host.tabConfig.optJSONObject(2).optInt("Key")) {
                  host.thirdTabList = host.recommendList;
                }
                BookStoreCompleteView.refreshList(host);

                host.loadBanners();
              }
            } catch (Exception localException){
              localException.printStackTrace();
              // a parse failure falls through to the load-failed toast
              break;
            }
        return;
          
      case 2:
        break;
    }
    
    // Reached from message 2 or from the catch block's break.
    Toast.makeText(host.activity, host.activity
        .getString(R.string.jiazai_shibai_jianchawangluo), 1).show();
  }
}
