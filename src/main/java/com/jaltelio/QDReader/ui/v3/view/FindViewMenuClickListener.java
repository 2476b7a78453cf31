/*
 * Dispatches taps on the find view's menu tiles by view id. Each tile starts one activity and logs
 * an event under "BookStoreFindView", and most also set app.pendingCount to a value of their own.
 * The three ranked tiles (layout3, layout4, layout5) first store a TopId through setRotationStep
 * and then read it back to build a HotBookActivity URL, so the fragment's rotation step holds the
 * last ranked tile chosen.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.sweep.SweepActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.FilterActivity;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;
import com.jaltelio.QDReader.ui.v3.ShakeActivity;
import com.jaltelio.QDReader_C90.R;

final class FindViewMenuClickListener implements View.OnClickListener
{
    final BookStoreFindView fragment;

    FindViewMenuClickListener(BookStoreFindView findView)
    {
        fragment = findView;
    }

    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
        // Returns to MainGroupActivity with MainScreen 1 and ScreenIndex 3. This tile and layout1
        // leave pendingCount unchanged.
        case R.id.layout2:
        {
            Intent intent = new Intent();
            intent.setClass(fragment.activity, MainGroupActivity.class);
            intent.putExtra("MainScreen", 1);
            intent.putExtra("ScreenIndex", 3);
            fragment.activity.logCmfuEvent("BookStoreFindView", "", "", "getFinishedBook", "", fragment.activity.app.imei);
            fragment.activity.startActivity(intent);
            break;
        }
        case R.id.layout1:
        {
            // Opens FilterActivity with no extras.
            Intent intent = new Intent(fragment.activity, FilterActivity.class);
            fragment.activity.startActivity(intent);
            fragment.activity.logCmfuEvent("BookStoreFindView", "", "", "FilterView", "", fragment.activity.app.imei);
            break;
        }
        case R.id.layout3:
        {
            // setRotationStep runs before getRotationStep is read below, so the TopId sent may depend on
            // this tab value.
            BookStoreFindView.setRotationStep(fragment, 24);
            // If getRotationStep returns the value just stored, the URL ends in "TopId=24".
            Intent intent = new Intent(fragment.activity, HotBookActivity.class);
            // The URL is ApiUrls.TOP_BOOKS_QUERY_URL with "TopId=" appended directly, so ApiUrls.TOP_BOOKS_QUERY_URL must already end
            // in a query separator.
            intent.putExtra("URL", (new StringBuilder(String.valueOf(ApiUrls.TOP_BOOKS_QUERY_URL))).append("TopId=").append(BookStoreFindView.getRotationStep(fragment)).toString());
            // Each HotBookActivity launch passes URL, a Title from a string resource and Source;
            // Source matches the event name logged for the tile.
            intent.putExtra("Title", BookStoreFindView.getActivityString(fragment, R.string.qidian_shenzuo));
            intent.putExtra("Source", "GodView");
            fragment.activity.startActivity(intent);
            // pendingCount is set after startActivity. The tiles that set it use 300 to 305, one
            // each, while the gallery and list listeners use 306 and 307, so a new tile needs a
            // value not already taken.
            fragment.activity.app.pendingCount = 300;
            fragment.activity.logCmfuEvent("BookStoreFindView", "", "", "GodView", "", fragment.activity.app.imei);
            break;
        }
        case R.id.layout4:
        {
            // Same steps as layout3, with TopId 25.
            BookStoreFindView.setRotationStep(fragment, 25);
            Intent intent = new Intent(fragment.activity, HotBookActivity.class);
            intent.putExtra("URL", (new StringBuilder(String.valueOf(ApiUrls.TOP_BOOKS_QUERY_URL))).append("TopId=").append(BookStoreFindView.getRotationStep(fragment)).toString());
            intent.putExtra("Title", BookStoreFindView.getActivityString(fragment, R.string.dajiadouzaikan));
            intent.putExtra("Source", "HotView");
            fragment.activity.startActivity(intent);
            fragment.activity.app.pendingCount = 301;
            fragment.activity.logCmfuEvent("BookStoreFindView", "", "", "HotView", "", fragment.activity.app.imei);
            break;
        }
        case R.id.layout6:
        {
            // Unlike the ranked tiles, this one calls no setRotationStep and uses the fixed ApiUrls.NEW_UPDATE_BOOKS_URL
            // with no TopId.
            Intent intent = new Intent(fragment.activity, HotBookActivity.class);
            intent.putExtra("URL", ApiUrls.NEW_UPDATE_BOOKS_URL);
            intent.putExtra("Title", BookStoreFindView.getActivityString(fragment, R.string.zuijin_gengxin));
            intent.putExtra("Source", "LatestView");
            fragment.activity.startActivity(intent);
            fragment.activity.app.pendingCount = 302;
            fragment.activity.logCmfuEvent("BookStoreFindView", "", "", "LatestView", "", fragment.activity.app.imei);
            break;
        }
        case R.id.layout5:
        {
            // Same steps as layout3, with TopId 26. The cases are not in layout-number order, so
            // find a tile by its id rather than by its place in the switch.
            BookStoreFindView.setRotationStep(fragment, 26);
            Intent intent = new Intent(fragment.activity, HotBookActivity.class);
            intent.putExtra("URL", (new StringBuilder(String.valueOf(ApiUrls.TOP_BOOKS_QUERY_URL))).append("TopId=").append(BookStoreFindView.getRotationStep(fragment)).toString());
            intent.putExtra("Title", BookStoreFindView.getActivityString(fragment, R.string.mianfeizuoping));
            intent.putExtra("Source", "FreeView");
            fragment.activity.startActivity(intent);
            fragment.activity.app.pendingCount = 303;
            fragment.activity.logCmfuEvent("BookStoreFindView", "", "", "FreeView", "", fragment.activity.app.imei);
            break;
        }
        case R.id.layout0:
        {
            // Opens SweepActivity with no extras; here pendingCount is set after logging.
            Intent intent = new Intent(fragment.activity, SweepActivity.class);
            fragment.activity.startActivity(intent);
            fragment.activity.logCmfuEvent("BookStoreFindView", "", "", "SweepView", "", fragment.activity.app.imei);
            fragment.activity.app.pendingCount = 304;
            break;
        }
        case R.id.layout7:
        {
            // Opens ShakeActivity with no extras.
            Intent intent = new Intent(fragment.activity, ShakeActivity.class);
            fragment.activity.startActivity(intent);
            fragment.activity.app.pendingCount = 305;
            fragment.activity.logCmfuEvent("BookStoreFindView", "", "", "ShakeView", "", fragment.activity.app.imei);
            break;
        }
        // Taps from any other view id are ignored, so a new tile needs its own case.
        default:
            break;
        }
    }
}
