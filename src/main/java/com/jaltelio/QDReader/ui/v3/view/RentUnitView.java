/*
 * Shows the units of a book for renting, keeps a count and total price of the checked units, and
 * starts the rent. loadData either reuses activity.unitChapters or fetches it in the background;
 * the RentUnitHandler reply stores the array and calls refreshView, which builds the adapter once
 * and recomputes the summary. Selection lives in each unit's IsChecked field in that shared array,
 * and getCheckedUnitIds and getBuyUnitIds read it back. rentUnits hands the chosen ids to a
 * background task whose result returns through the same handler. Static helpers give the package's
 * handler, listener and task classes access to the private dialogs, the handler and strings.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.view.GroupExpandableListView;
import com.jaltelio.QDReader.util.AppLogger;
import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

public final class RentUnitView extends RelativeLayout {

    /**
     * Units the bag covers in the last getBuyUnitIds call; always equal to userUnitBag.flag at
     * that time.
     */
    int boughtCount;
    /**
     * Units with IsChecked 1, recounted together with totalPrice by updateCheckedSummary.
     */
    int checkedCount;

    UnitExpandableAdapter adapter;

    public JSONObject rentData;

    private LoadingDialog loadingDialog;
    private LoadingDialog unitDialog;
    /**
     * Index in unitChapters of the unit whose UnitId equals activity.unitId; refreshView scrolls
     * there once.
     */
    int selectedPosition;

    /**
     * Cleared by the first refreshView that has units, so the scroll to selectedPosition happens
     * only once.
     */
    boolean firstLoad = true;

    /**
     * Created during construction, so it is bound to the looper of the thread that builds the
     * view. Replies and postMessage tasks run there.
     */
    private Handler handler = new RentUnitHandler(this);

    View.OnClickListener clickListener = new RentButtonClickListener(this);
    CompoundButton.OnCheckedChangeListener checkListener = new BagCheckedChangeListener(this);

    int totalPrice;
    /**
     * checkedCount minus userUnitBag.flag. It is negative when the flag exceeds the number
     * checked.
     */
    int unboughtCount;
    /**
     * 上下文
     */
    BuyActivity activity;
    /**
     * 布局填充器
     */
    LayoutInflater inflater;
    /**
     * 根布局
     */
    LinearLayout rootView;
    /**
     * 章节列表progressbar
     */
    ProgressBar progressBar;
    /**
     * 章节列表
     */
    GroupExpandableListView unitList;
    TextView unitInfoText;
    /**
     * 已选择几集
     */
    TextView unitCountText;
    TextView unitCountView;
    RelativeLayout unitCountLayout;
    LinearLayout monthRentInfoLayout;
    /**
     * 包月书籍包的本数
     */
    TextView monthBagCountText;
    /**
     * 充值按钮
     */
    TextView addMonthPackageButton;
    /**
     * 租阅按钮
     */
    TextView rentButton;
    /**
     * 当用户已经订阅了一个包月过期时间
     */
    TextView bagExpiredTimeText;
    /**
     * 续订按钮
     */
    TextView extendBagButton;
    /**
     * 广告列表
     */
    AdView adView;
    private int maxCount = 500;

    /**
     * These accessors let RentUnitHandler and the task and listener classes in this package reach
     * private state.
     */
    static LoadingDialog getLoadingDialog(RentUnitView view) {
        return view.loadingDialog;
    }

    static LoadingDialog getUnitDialog(RentUnitView view) {
        return view.unitDialog;
    }

    static void setUnitDialog(RentUnitView view, LoadingDialog dialog) {
        view.unitDialog = dialog;
    }

    public RentUnitView(Context context) {
        super(context);
        // The context must be a BuyActivity, or this cast fails.
        activity = (BuyActivity) context;
        inflater = LayoutInflater.from(activity);
        loadingDialog = new LoadingDialog(activity);
        rootView = (LinearLayout) inflater.inflate(R.layout.rent_unit_view, null);
        // -1 is MATCH_PARENT for both width and height, so the inflated layout fills this view.
        addView(rootView, -1, -1);
        progressBar = (ProgressBar)  findViewById(R.id.buyunit_unitlist_progressbar);
        unitList = (GroupExpandableListView)  findViewById(R.id.lstBooklist);
        unitInfoText = (TextView)  findViewById(R.id.txtUnitInfo);
        unitCountText = (TextView)  findViewById(R.id.txtUnitCount);
        unitCountView = (TextView)  findViewById(R.id.unitCount);
        unitCountLayout = (RelativeLayout)  findViewById(R.id.unitCountLay);
        monthRentInfoLayout = (LinearLayout)  findViewById(R.id.month_rent_info_layout);
        monthBagCountText = (TextView)  findViewById(R.id.rent_month_bag_count);
        addMonthPackageButton = (TextView)  findViewById(R.id.btnAddMonthPackage);
        rentButton = (TextView)  findViewById(R.id.rent_btn);
        bagExpiredTimeText = (TextView)  findViewById(R.id.rent_bag_expired_time);
        extendBagButton = (TextView)  findViewById(R.id.rent_month_extend_bag_btn);
        adView = (AdView)  findViewById(R.id.rent_ad);
        // Null removes the default expand indicator from each group.
        unitList.setGroupIndicator(null);
        addMonthPackageButton.setOnClickListener(clickListener);
        rentButton.setOnClickListener(clickListener);
        extendBagButton.setOnClickListener(clickListener);
        unitList.setOnGroupClickListener(new UnitGroupClickListener(this));


    }

    static Handler getHandler(RentUnitView view) {
        return view.handler;
    }

    /**
     * unitList数据获取
     */
    public final void loadData() {
        // A non-empty list already held by the activity is shown directly, with no new request.
        if(activity.unitChapters != null && activity.unitChapters.length() != 0){
            refreshView();
            return;
        }
        // The progress bar stays visible until a reply reaches refreshView.
        progressBar.setVisibility(View.VISIBLE);
        unitList.setVisibility(View.GONE);
        activity.runInBackground(new BagListFetchTask(this));
    }
    /**
     * 根据从服务器获取的数据刷新界面
     */
    public final void refreshView() {
        progressBar.setVisibility(View.GONE);
        unitList.setVisibility(View.VISIBLE);
        // Ads are reloaded on every refresh, even when there are no units to show.
        adView.setPositionMark("unitrent");
        adView.loadAds();
        // With no units, no adapter is created and the list stays empty.
        if (activity.unitChapters == null || activity.unitChapters.length() <= 0) return;
        if (adapter == null) {
            adapter = new UnitExpandableAdapter(this, (byte) 0);
            unitList.setAdapter(adapter);
        }
        // The summary is recomputed before notifying, so the counts and selectedPosition match the
        // data the adapter draws.
        updateCheckedSummary();
        adapter.notifyDataSetChanged();
        if (!firstLoad)
            return;
        firstLoad = false;
        unitList.setSelection(selectedPosition);
    }

    static void updateSummary(RentUnitView view) {
        view.updateCheckedSummary();
    }

    /**
     * 计算选择的unit,更新界面提醒
     */
    private void updateCheckedSummary() {
        // The counts are rebuilt from the whole array each time, so they follow the IsChecked
        // flags. For example, two checked units with PriceLease 10 and 15 give checkedCount 2 and
        // totalPrice 25.
        checkedCount = 0;
        totalPrice = 0;
        for (int i = 0; i < activity.unitChapters.length(); i++) {
            try {
                JSONObject unit = activity.unitChapters.getJSONObject(i);
                // If several units match activity.unitId, the last one wins.
                if (unit.optLong("UnitId", 0) == activity.unitId)
                    selectedPosition = i;
                if (unit.optInt("IsChecked", 0) == 1) {
                    checkedCount++;
                    totalPrice += unit.optInt("PriceLease", 0);
                }
            } catch (Exception ex) {
                // A bad entry is logged and skipped, so it adds to neither count nor price.
                ex.printStackTrace();
            }
        }

        unitCountText.setText(Html.fromHtml(
                getString(R.string.yixuan_red) + "<font color='#cb0b3e'>" + checkedCount + "</font> "+getString(R.string.ce_one)));
        AppLogger.debug( "NewUser===" + activity.userBagState);
        AppLogger.debug( "isNoBag===" + activity.noAvailableBag);
        // State 0 shows only the rent button. State 1 with a bag shows the bag panel and hides the
        // rent button. Any other state leaves visibility as it was.
        if(activity.userBagState == 0){
            monthRentInfoLayout.setVisibility(View.GONE);
            addMonthPackageButton.setVisibility(View.GONE);
            rentButton.setVisibility(View.VISIBLE);
            return;
        }
        if((activity.userBagState == 1) && (activity.userUnitBag != null)){
            monthRentInfoLayout.setVisibility(View.VISIBLE);
            addMonthPackageButton.setVisibility(View.VISIBLE);
            rentButton.setVisibility(View.GONE);
            bagExpiredTimeText.setText(getString(R.string.daoqi_shijian_maohao)
                    + TimeFormatter.format(activity.userUnitBag.startTime));
            monthBagCountText.setText(Html.fromHtml(getString(R.string.keyong_yuezubao_maohao)
                    + "<font color='red'>" + activity.userUnitBag.flag + "</font>册"));
        }
    }

    /**
     * 显示加载框并执行租阅任务
     */
    static void rentUnits(RentUnitView view, String unitIds) {
        if (view.loadingDialog != null) {
            // The dialog is shown with empty text before the task starts. RentUnitHandler's case 3
            // dismisses it.
            view.loadingDialog.showMessage("");
        }
        view.activity.runInBackground(new ChapterIdsLoadTask(view, unitIds));
    }

    static StringBuffer checkedUnitIdsOf(RentUnitView view) {
        return view.getCheckedUnitIds();
    }

    /**
     * 根据请求码重新获取购买信息
     */
    public final void handleRequestCode(int requestCode) {
        // Both 108 and 107 re-request purchase info from the activity; any other code does
        // nothing.
        if (requestCode == 108)
            activity.requestBuyInfo();
        else if (requestCode == 107)
            activity.requestBuyInfo();
    }

    static String stringOf(RentUnitView view, int resId) {
        return view.getString(resId);
    }

    /**
     * @see android.content.Context#getString(int)
     */
    private String getString(int resId) {
        return activity.getString(resId);
    }

    /**
     * 获取选中的unitId
     */
    private StringBuffer getCheckedUnitIds() {
        // Each checked UnitId is followed by a comma, so a non-empty result ends with one, e.g.
        // "11,13,".
        StringBuffer unitIds = new StringBuffer();
        JSONObject unit;
        for (int i = 0; i < activity.unitChapters.length(); i++) {
            try {
                unit = activity.unitChapters.getJSONObject(i);
                if (unit.optInt("IsChecked", 0) == 1) {
                    // getString throws when UnitId is absent, and the catch then skips that unit.
                    unitIds.append(unit.getString("UnitId") + ",");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return unitIds;
    }

    static StringBuffer buyUnitIdsOf(RentUnitView view) {
        return view.getBuyUnitIds();
    }

    /**
     * 获取购买的unitId
     */
    private StringBuffer getBuyUnitIds() {
        StringBuffer buyIds = new StringBuffer();
        StringBuffer unitIds = new StringBuffer();

        JSONObject unit;
        for (int i = 0; i < activity.unitChapters.length(); i++) {
            try {
                unit = activity.unitChapters.getJSONObject(i);
                if (unit.optInt("IsChecked", 0) == 1) {
                    // A comma is left out only after the array's last element, so the string ends
                    // in a comma when that unit is unchecked. String.split drops the trailing
                    // empty piece, so "11,12," splits into 11 and 12.
                    if (i == activity.unitChapters.length() - 1) {
                        buyIds.append(unit.getString("UnitId"));
                    } else {
                        buyIds.append(unit.getString("UnitId") + ",");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        String[] idsStr = buyIds.toString().split(",");
        // When the flag is smaller than the number of ids, only the first flag ids are kept: ids
        // 11, 12 and 13 with flag 2 give "11,12". Otherwise every checked id is used.
        if (activity.userUnitBag.flag < idsStr.length) {
            int count = activity.userUnitBag.flag;
            for (int i = 0; i < count; i++) {
                if (i == count - 1)
                    unitIds.append(idsStr[i]);
                else
                    unitIds.append(idsStr[i] + ",");
            }

        } else {
            unitIds = buyIds;
        }
        // userUnitBag must be non-null here. checkedCount comes from the latest
        // updateCheckedSummary; 3 checked with flag 2 give unboughtCount 1 and boughtCount 2.
        unboughtCount = checkedCount - activity.userUnitBag.flag;
        boughtCount = activity.userUnitBag.flag;
        AppLogger.debug("购买册数:" + boughtCount);
        AppLogger.debug("未购买的册数:" + unboughtCount);
        AppLogger.debug("勾选的unit:" + buyIds.toString());
        AppLogger.debug("实际能购买的unit:" + unitIds.toString());
        return unitIds;
    }

    /**
     * 使用handler在主线程显示提示
     */
    public final void postMessage(String text, int type) {
        // Nothing is posted once the activity is finishing.
        if (activity.isFinishing())
            return;
        // Posting runs the task on the handler's thread, so callers on other threads can use this
        // method.
        handler.post(new ExtendBagDialogTask(this, text, type));
    }
}
