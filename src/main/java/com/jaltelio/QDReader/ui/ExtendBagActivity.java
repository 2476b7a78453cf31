/*
 * Shows how much unit-bag capacity the user has and which upgrade tiers they can buy, using one
 * HTTP request started from onCreate. The static updateViews takes the activity and reads
 * responseJson. It fills in the balance, the bag count and the expiry text, then calls
 * buildUpgradeItems, which turns each tier into a BagItem that a grid adapter displays. Listener,
 * callback and runnable classes are given the activity and reach its private state through the
 * static accessors. The purchase flow hands a runnable to HttpHelper, and the alert flow posts a
 * runnable to the handler.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.alipay.GridViewForScrollview;
import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtendBagActivity extends BaseActivity {

private GridViewForScrollview gridView;
/**
 * buildUpgradeItems appends tier entries here and never clears the list, so each call adds to what
 * is already there.
 */
private List<BagItem> bagItems = new ArrayList<BagItem>();
private List selectedItems = new ArrayList();
private ImageView lineImage;
private ImageView lineTwoImage;
private LinearLayout accountLayout;
/**
 * Created without a Looper argument, so it is bound to the thread that constructed the activity;
 * showAlert posts its dialogs through it.
 */
private Handler handler9 = new Handler();
private View.OnClickListener clickListener = new ButtonClickListener(this);
View.OnClickListener priceClickListener = new PriceRadioClickListener(this);
TextView backButton;
TextView okButton;
TextView currentBagCountView;
TextView expiredTimeView;
TextView rentPriceView;
TextView rentBalanceView;
/**
 * Both colors are read from resources once in onCreate and handed to other classes through the
 * accessors.
 */
private int colorBlack;
int availableBag;
LayoutInflater inflater;
/**
 * Read with optLong from UserUnitBag.ExpiredTime and shown through TimeFormatter.formatDate.
 */
long expiredTime;
/**
 * A tier whose Amount is at most this value is marked selected in buildUpgradeItems.
 */
int currentBagCount; 
int balance;
JSONObject responseJson;
private JSONObject balanceInfo;
JSONObject rentInfo;
JSONObject resultJson;
private int fontBgColor;
private LoadingDialog dialogHelper;
ApiClient analyticsClient;
ArrayList upgradeItems;
 boolean hasLoaded;

LinearLayout loadingView;

// Accessors for the page's listeners and callbacks.
static List<BagItem> getBagItems(ExtendBagActivity activity) {
    return activity.bagItems;
}

static List getSelectedItems(ExtendBagActivity activity) {
    return activity.selectedItems;
}

static int getColorBlack(ExtendBagActivity activity) {
    return activity.colorBlack;
}

static int getFontBgColor(ExtendBagActivity activity) {
    return activity.fontBgColor;
}

static JSONObject getBalanceInfo(ExtendBagActivity activity) {
    return activity.balanceInfo;
}

static void setBalanceInfo(ExtendBagActivity activity, JSONObject info) {
    activity.balanceInfo = info;
}

static LinearLayout getAccountLayout(ExtendBagActivity activity) {
    return activity.accountLayout;
}

static ImageView getLineImage(ExtendBagActivity activity) {
    return activity.lineImage;
}

static ImageView getLineTwoImage(ExtendBagActivity activity) {
    return activity.lineTwoImage;
}

static LoadingDialog getDialogHelper(ExtendBagActivity activity) {
    return activity.dialogHelper;
}

 @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

    setContentView(R.layout.extend_bag_activitity_layout);
    inflater = LayoutInflater.from(this);
    loadingView = (LinearLayout)findViewById(R.id.extend_bag_loading);
    gridView = (GridViewForScrollview)findViewById(R.id.gridview);
    lineImage = (ImageView)findViewById(R.id.imgLine);
    lineTwoImage = (ImageView)findViewById(R.id.imgLineTwo);
    accountLayout = (LinearLayout)findViewById(R.id.zhanghuLayout);
    backButton = (TextView)findViewById(R.id.extend_month_bag_back);
    currentBagCountView = (TextView)findViewById(R.id.current_bag_count);
    expiredTimeView = (TextView)findViewById(R.id.expired_time);
    rentPriceView = (TextView)findViewById(R.id.rent_month_price);
    rentBalanceView = (TextView)findViewById(R.id.rent_month_balance);
    okButton = (TextView)findViewById(R.id.extend_month_bag_ok_btn);
    colorBlack = getResources().getColor(R.color.btn_black);
    fontBgColor = getResources().getColor(R.color.month_bag_fontbg);
    // The loading view stays visible until updateViews hides it.
    loadingView.setVisibility(View.VISIBLE);
    
    if (analyticsClient ==null) {
        analyticsClient = new ApiClient(this);
    }
    
    // The callback is given this activity, so it can reach the page's state through the static
    // accessors.
    HttpHelper.get(ApiUrls.BUY_UNIT_BAG_URL, new BagDataCallback(this));

    gridView.setOnItemClickListener(new ExtendBagItemClickListener(this));
    backButton.setOnClickListener(clickListener);
    okButton.setOnClickListener(clickListener);
 }

/**
 * Each key is read only if it is present. Without Balance, balance keeps its previous value. If
 * UserUnitBag is present but is not an object, the three bag fields also keep their values, yet
 * both texts are still rewritten, so on a first load they show 0.
 */
static void updateViews(ExtendBagActivity activity) {

    activity.loadingView.setVisibility(View.GONE);
    
    if (activity.responseJson != null && activity.responseJson.has("Balance")) {
        activity.balance = activity.responseJson.optInt("Balance");
    }
    
    if (activity.responseJson != null && activity.responseJson.has("UserUnitBag")) {
        JSONObject bagObject = activity.responseJson.optJSONObject("UserUnitBag");
        if (bagObject != null ) {
        activity.availableBag = bagObject.optInt("AvailableBag");
        activity.expiredTime = bagObject.optLong("ExpiredTime");
        activity.currentBagCount = bagObject.optInt("CurrBagCnt");
        }
        // The number sits inside a font tag, so Html.fromHtml draws it in a highlight color
        // between the prefix and suffix strings.
        activity.currentBagCountView.setText(Html.fromHtml(activity.getStringRes(R.string.dangqian_yongyou_maohao) + "<font color='#cb0b3e'>" + activity.availableBag + "</font>" + activity.getStringRes(R.string.ce_one)));
        activity.expiredTimeView.setText(Html.fromHtml(activity.getStringRes(R.string.kuoronghou_daoqishijian_yiyang) + "<font color='#cb0b3e'>" + TimeFormatter.formatDate(activity.expiredTime) + "</font>"));
      
    }

    // Runs even when UserUnitBag is absent, so the tiers can still be listed.
    activity.buildUpgradeItems();
}

private void buildUpgradeItems() {
    // This list is replaced with a new empty one on every call and nothing is added to it here.
    upgradeItems = new ArrayList();

    if (responseJson != null && responseJson.has("UserUnitBagUpgradeTypeList")) {
        JSONArray ups = responseJson.optJSONArray("UserUnitBagUpgradeTypeList");
        // If the value is not an array, the method returns before any adapter is set.
        if (ups == null)
            return;
        for (int i = 0; i < ups.length(); i++) {
            JSONObject up = ups.optJSONObject(i);
            if (up != null) {
                int bagNum = up.optInt("Amount", 0);
                BagItem itemHolder = new BagItem(this, (byte) 0);
                itemHolder.items = up;
                itemHolder.type = up.optInt("Amount", 0);
                // Example: with currentBagCount 5, a tier of Amount 3 is selected and keeps
                // position 0, while a tier of Amount 10 and Price 1500 gets position 15. Integer
                // division drops the remainder, so a Price of 150 gives 1.
                if (bagNum <= currentBagCount) {
                    itemHolder.selected = true;
                } else {
                    itemHolder.selected = false;
                    itemHolder.position = up.optInt("Price", 0)/100;
                }
                bagItems.add(itemHolder);
            }
            // The adapter is built and set on every pass of the loop, after that pass has run; it
            // is given the activity rather than a list.
            ExtendBagAdapter baseAdapter = new ExtendBagAdapter(this, (byte) 0);
            gridView.setAdapter(baseAdapter);
        }
    }
}

static void showPurchaseDialog(ExtendBagActivity activity, int amount, int price) {
    // The dialog is created on first use and reused for later purchases.
    if (activity.dialogHelper == null) {
        activity.dialogHelper = new LoadingDialog(activity, (byte) 0);
    }
    
    // The runnable carries the chosen tier's amount and price.
    HttpHelper.execute(new ShowPurchaseRunnable(activity, amount, price));
}

public  final void showAlert(String title, String content, String negativeButton, String positiveButton ) {
    // Skipped while the activity is finishing, so no dialog is posted for a closing window.
    if (isFinishing()) {
        return;
    }
    // The runnable takes its arguments as title, positive button, content, negative button, which
    // differs from this method's parameter order.
    handler9.post(new ShowDialogRunnable(this, title, positiveButton, content, negativeButton));
}

/**
 * Lets helper classes use the private string lookup.
 */
static String getStringRes(ExtendBagActivity activity, int rid) {
    return activity.getStringRes(rid);
}

private String getStringRes(int rid) {
    return getResources().getString(rid);
}

}
