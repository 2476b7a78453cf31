package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.api.ApiUrls;
import com.jaltelio.QDReader.sweep.SweepActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.FilterActivity;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;
import com.jaltelio.QDReader.ui.v3.ShakeActivity;
import com.jaltelio.QDReader_C90.R;

/**
 * Routes taps on the find page's menu tiles to their screens and logs each tap; any other view id
 * does nothing.
 */
final class FindViewMenuClickListener implements View.OnClickListener
{
    final FindView fragment;

    FindViewMenuClickListener(FindView findView)
    {
        fragment = findView;
    }

    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
        // Opens the main group screen with the MainScreen and ScreenIndex extras instead of a
        // dedicated activity; this is the only tile that sets no currentPage.
        case R.id.layout2:
        {
            Intent intent = new Intent();
            intent.setClass(fragment.activity, MainGroupActivity.class);
            intent.putExtra("MainScreen", 1);
            intent.putExtra("ScreenIndex", 3);
            fragment.activity.logCmfuEvent("FindView", "", "", "getFinishedBook", "", fragment.activity.app.pageName);
            fragment.activity.startActivity(intent);
            break;
        }
        case R.id.layout1:
        {
            Intent intent = new Intent(fragment.activity, FilterActivity.class);
            fragment.activity.startActivity(intent);
            fragment.activity.logCmfuEvent("FindView", "", "", "FilterView", "", fragment.activity.app.pageName);
            break;
        }
        case R.id.layout3:
        {
            // recordTab runs before getRotationStep is read below, so the TopId sent may depend on
            // this tab value.
            FindView.recordTab(fragment, 24);
            Intent intent = new Intent(fragment.activity, HotBookActivity.class);
            // The URL is ApiUrls.B with "TopId=" appended directly, so ApiUrls.B must already end
            // in a query separator.
            intent.putExtra("URL", (new StringBuilder(String.valueOf(ApiUrls.B))).append("TopId=").append(FindView.getRotationStep(fragment)).toString());
            intent.putExtra("Title", FindView.getActivityString(fragment, R.string.qidian_shenzuo));
            intent.putExtra("Source", "GodView");
            fragment.activity.startActivity(intent);
            // currentPage is set after startActivity returns, which happens before the new screen
            // is shown; each tile writes its own code from 300 to 305.
            fragment.activity.app.currentPage = 300;
            fragment.activity.logCmfuEvent("FindView", "", "", "GodView", "", fragment.activity.app.pageName);
            break;
        }
        case R.id.layout4:
        {
            FindView.recordTab(fragment, 25);
            Intent intent = new Intent(fragment.activity, HotBookActivity.class);
            intent.putExtra("URL", (new StringBuilder(String.valueOf(ApiUrls.B))).append("TopId=").append(FindView.getRotationStep(fragment)).toString());
            intent.putExtra("Title", FindView.getActivityString(fragment, R.string.dajiadouzaikan));
            intent.putExtra("Source", "HotView");
            fragment.activity.startActivity(intent);
            fragment.activity.app.currentPage = 301;
            fragment.activity.logCmfuEvent("FindView", "", "", "HotView", "", fragment.activity.app.pageName);
            break;
        }
        case R.id.layout6:
        {
            // Unlike the ranked tiles, this one calls no recordTab and uses the fixed ApiUrls.C
            // with no TopId.
            Intent intent = new Intent(fragment.activity, HotBookActivity.class);
            intent.putExtra("URL", ApiUrls.C);
            intent.putExtra("Title", FindView.getActivityString(fragment, R.string.zuijin_gengxin));
            intent.putExtra("Source", "LatestView");
            fragment.activity.startActivity(intent);
            fragment.activity.app.currentPage = 302;
            fragment.activity.logCmfuEvent("FindView", "", "", "LatestView", "", fragment.activity.app.pageName);
            break;
        }
        case R.id.layout5:
        {
            FindView.recordTab(fragment, 26);
            Intent intent = new Intent(fragment.activity, HotBookActivity.class);
            intent.putExtra("URL", (new StringBuilder(String.valueOf(ApiUrls.B))).append("TopId=").append(FindView.getRotationStep(fragment)).toString());
            intent.putExtra("Title", FindView.getActivityString(fragment, R.string.mianfeizuoping));
            intent.putExtra("Source", "FreeView");
            fragment.activity.startActivity(intent);
            fragment.activity.app.currentPage = 303;
            fragment.activity.logCmfuEvent("FindView", "", "", "FreeView", "", fragment.activity.app.pageName);
            break;
        }
        case R.id.layout0:
        {
            Intent intent = new Intent(fragment.activity, SweepActivity.class);
            fragment.activity.startActivity(intent);
            fragment.activity.logCmfuEvent("FindView", "", "", "SweepView", "", fragment.activity.app.pageName);
            fragment.activity.app.currentPage = 304;
            break;
        }
        case R.id.layout7:
        {
            Intent intent = new Intent(fragment.activity, ShakeActivity.class);
            fragment.activity.startActivity(intent);
            fragment.activity.app.currentPage = 305;
            fragment.activity.logCmfuEvent("FindView", "", "", "ShakeView", "", fragment.activity.app.pageName);
            break;
        }
        default:
            break;
        }
    }
}
