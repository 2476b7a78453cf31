/*
 * Screen for buying whole units of a book. A progress bar shows while FetchTask loads the unit
 * list into activity.unitChapters in the background, and the list then appears in an expandable
 * view whose check boxes toggle each unit's IsChecked flag. updateTotals sums the checked prices
 * and compares the sum with activity.balance to decide which buttons show. confirmBuy builds a
 * comma-separated UnitId string and a confirmation dialog whose positive button is a
 * ConfirmClickListener holding that string. buyUnits shows the loading dialog and runs
 * ChapterListLoader, while static accessors let same-package helpers reach private members.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.view.GroupExpandableListView;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

public final class BuyUnitView extends RelativeLayout {
    AdView adView;
    BuyUnitExpandableAdapter adapter;
    BuyActivity activity;
    ImageView bagIcon;
    Button buyChapterButton;
    Button chargeButton;
    TextView chargeText;
    LinearLayout contentLayout;
    private int refreshDelay = 500;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds this view,
     * so posted results are handled on that thread.
     */
    private Handler handler = new BuyUnitHandler(this);
    LayoutInflater inflater;
    CompoundButton.OnCheckedChangeListener checkListener = new UnitCheckedListener(this);
    GroupExpandableListView unitList;
    private LoadingDialog loadingDialog;
    View.OnClickListener clickListener = new BuyUnitClickListener(this);
    TextView priceValue;
    ProgressBar progressBar;
    /**
     * Sum of PriceBuy over checked units, rebuilt from zero by every updateTotals call.
     */
    int totalPrice;
    TextView balanceValue;
    public JSONObject currentUnit;

    // 供同包的监听器和后台任务访问私有成员
    static LoadingDialog getLoadingDialog(BuyUnitView unitView) {
        return unitView.loadingDialog;
    }

    static void setLoadingDialog(BuyUnitView unitView, LoadingDialog dialog) {
        unitView.loadingDialog = dialog;
    }

    static Handler getMessageHandler(BuyUnitView unitView) {
        return unitView.handler;
    }

    public BuyUnitView(Context context) {
        super(context);
        // The context must be a BuyActivity, or this cast throws.
        activity = (BuyActivity) context;
        inflater = LayoutInflater.from(activity);
        contentLayout = (LinearLayout) inflater.inflate(R.layout.buy_unit_view, null);
        // -1 for both width and height is MATCH_PARENT, so the inflated layout fills this view.
        addView(contentLayout, -1, -1);
        progressBar = (ProgressBar) findViewById(R.id.buyunit_unitlist_progressbar);
        unitList = (GroupExpandableListView) findViewById(R.id.lstBooklist);
        priceValue = (TextView) findViewById(R.id.txtPrice_value);
        balanceValue = (TextView) findViewById(R.id.txtBalance_value);
        chargeText = (TextView) findViewById(R.id.txtCharge);
        chargeButton = (Button) findViewById(R.id.btnCharge);
        buyChapterButton = (Button) findViewById(R.id.btnBuyChapter);
        bagIcon = (ImageView) findViewById(R.id.bag);
        adView = (AdView) findViewById(R.id.unit_buy_ad);
        unitList.setGroupIndicator(null);
        unitList.setOnGroupClickListener(new BuyUnitGroupClickListener(this));
        chargeButton.setOnClickListener(clickListener);
        buyChapterButton.setOnClickListener(clickListener);
        chargeText.setOnClickListener(clickListener);
    }

    public final void loadUnitList() {
        // The list is fetched only when nothing is cached; a non-empty cached list is shown at
        // once. Visibility 0 is VISIBLE and 8 is GONE.
        if (activity.unitChapters == null || activity.unitChapters.length() == 0) {
            progressBar.setVisibility(0);
            unitList.setVisibility(8);
            activity.runInBackground(new FetchTask(this));
        } else {
            showUnitList();
        }
    }

    public final void showUnitList() {
        progressBar.setVisibility(8);
        unitList.setVisibility(0);
        adView.setPositionMark("unitbuy");
        adView.loadAds();
        if (activity.unitChapters != null && activity.unitChapters.length() > 0) {
            // The adapter is made once and reused; later calls only recompute totals and notify.
            if (adapter == null) {
                adapter = new BuyUnitExpandableAdapter(this, (byte) 0);
                unitList.setAdapter(adapter);
            }
            updateTotals();
            adapter.notifyDataSetChanged();
        }
    }

    static void updateTotalsOf(BuyUnitView unitView) {
        unitView.updateTotals();
    }

    private void updateTotals() {
        totalPrice = 0;
        for (int i = 0; i < activity.unitChapters.length(); i++) {
            try {
                JSONObject o = activity.unitChapters.getJSONObject(i);
                // The unit equal to activity.unitId is forced to checked on each pass, so it
                // always counts: with that unit at 10 and another checked unit at 5, the total is
                // 15.
                if (o.optLong("UnitId", 0L) == activity.unitId) {
                    o.put("IsChecked", 1);
                }
                if (o.optInt("IsChecked", 0) == 1) {
                    // getInt throws when PriceBuy is missing; the per-entry catch skips that unit
                    // and the loop continues.
                    totalPrice += o.getInt("PriceBuy");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        balanceValue.setText(Html.fromHtml("<font color='#cb0b3e'>" + activity.balance + "</font>点"));
        priceValue.setText(Html.fromHtml("<font color='#cb0b3e'>" + totalPrice + "</font>点"));
        // A total above the balance leaves only the charge button; a total equal to the balance
        // still allows buying.
        if (totalPrice > activity.balance) {
            buyChapterButton.setVisibility(View.GONE);
            chargeButton.setVisibility(View.VISIBLE);
        } else {
            buyChapterButton.setVisibility(View.VISIBLE);
            chargeButton.setVisibility(View.VISIBLE);
        }
    }

    static void confirmBuy(BuyUnitView unitView) {
        if (!unitView.activity.isFinishing()) {
            StringBuffer chapterIds = new StringBuffer();
            int count = 0;
            int totalPrice1 = 0;
            for (int i = 0; i < unitView.activity.unitChapters.length(); i++) {
                try {
                    JSONObject o = unitView.activity.unitChapters.getJSONObject(i);
                    // Both branches collect the same data: checked units plus the current unit,
                    // even if unchecked.
                    if (o.optInt("IsChecked", 0) == 1) {
                        chapterIds.append(o.getString("UnitId")).append(",");
                        totalPrice1 += o.getInt("PriceBuy");
                        count++;
                    } else if (o.optLong("UnitId", 0L) == unitView.activity.unitId) {
                        chapterIds.append(o.getString("UnitId")).append(",");
                        totalPrice1 += o.getInt("PriceBuy");
                        count++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // With nothing selected, a toast replaces the dialog and nothing is bought.
            if (count == 0) {
                Toast.makeText(unitView.activity, unitView.getString(R.string.qing_xuanzhe_fence), Toast.LENGTH_SHORT).show();
                return;
            }

            // Drops the trailing comma, turning "101,102," into "101,102"; count above zero means
            // at least one id was appended.
            String s = chapterIds.toString().substring(0, chapterIds.length() - 1);
            CustomAlertDialog dialog = new CustomAlertDialog(unitView.activity);
            dialog.setDesc(new StringBuilder().append(unitView.getString(R.string.dingyue)).append(count).append(unitView.getString(R.string.ge_fence_gongjixiaofei)).append(totalPrice1).append(unitView.getString(R.string.dian_one)).append(unitView.getString(R.string.xiegang_fence_busongyuepiao))
                    .toString());
            dialog.setTitle(unitView.getString(R.string.fence_goumai));
            dialog.setPositiveButton(unitView.getString(R.string.dingyue), new ConfirmClickListener(unitView, s));
            // A null listener makes the cancel button just close the dialog.
            dialog.setNegativeButton(unitView.getString(R.string.quxiao), null);
            dialog.show();
        }
    }

    static void buyUnits(BuyUnitView unitView, String s) {
        // One LoadingDialog is created lazily and reused across purchases.
        if (unitView.loadingDialog == null) {
            unitView.loadingDialog = new LoadingDialog(unitView.activity, (byte) 0);
        }
        // It stays up until BuyUnitHandler dismisses it in case 2 or 3.
        unitView.loadingDialog.showMessage("");
        unitView.activity.runInBackground(new ChapterListLoader(unitView, s));
    }

    static String getStringOf(BuyUnitView unitView, int id) {
        return unitView.getString(id);
    }

    private String getString(int id) {
        return activity.getString(id);
    }
}
