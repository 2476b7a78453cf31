/*
 * Presents upgrade options read from JSON passed in the intent, along with the balance, current
 * bag count and book id. onCreate parses the JSON, builds one ExtendMonthBagItem per upgrade type
 * into upgradeEntries, and fills header labels with the available count and expiry time, each
 * highlighted with an HTML font color. Items whose Amount does not exceed the current count are
 * marked checked; the rest carry their Price divided by 100. runUpgrade shows a loading dialog and
 * runs FetchMonthBagTask in the background, while postMessage queues a dialog through the handler.
 * Static accessors hand private state to the helper classes built with this activity.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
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
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtendMonthBagActivity extends BaseActivity {

    boolean isUpgrading = false;

    LayoutInflater inflater;

    /**
     * Loading dialog shown by runUpgrade before the background task starts.
     */
    private LoadingDialog progressHelper;

    /**
     * Parsed from the ExtendMonthBagJson extra. It stays null when the extra is missing or
     * malformed, which skips both the grid items and the header text.
     */
    JSONObject bagJson;
    TextView currentBagCount;
    TextView expiredTimeText;
    TextView rentMonthPrice;
    TextView rentMonthBalance;

    TextView backText;
    TextView okButton;

    private GridViewForScrollview bagGridView;

    private LinearLayout accountLayout;
    private ImageView lineImage;
    private ImageView lineTwoImage;

    public JSONObject upgradeInfo;
    /**
     * One entry for each non-null element of UserUnitBagUpgradeTypeList, in array order.
     */
    private List<ExtendMonthBagItem> upgradeEntries = new ArrayList<ExtendMonthBagItem>();
    private List<View> extraItems = new ArrayList<View>();

    int bookId;
    /**
     * Balance, current bag count and book id come from intent extras and stay 0 when an extra is
     * absent.
     */
    int balance;
    int currBagCnt;

    ArrayList upgradeItems;

    /**
     * The current selection's JSON, set and read only through the static accessors.
     */
    private JSONObject selectedJson;

    private int fontBgColor;

    private int highlightColor;

    private Handler handler = new MonthBagHandler(this);

    private View.OnClickListener extendBagClickListener = new ExtendBagClickListener(
            this);

    View.OnClickListener radioClickListener = new MonthBagRadioClickListener(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature must come before setContentView or Android throws; the flag forces the
        // window out of fullscreen.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        setContentView(R.layout.extend_bag_activitity_layout);

        inflater = LayoutInflater.from(this);

        progressHelper = new LoadingDialog(this, (byte) 0);

        Intent intent = getIntent();
        if (intent.hasExtra("ExtendMonthBagJson")) {
            String bagInfo = intent.getStringExtra("ExtendMonthBagJson");

            // A parse failure only prints the stack trace, leaving bagJson null.
            try {
                bagJson = new JSONObject(bagInfo);
                Logger.log("扩容月租包的信息:" + bagJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if (intent.hasExtra("Balance")) {
            balance = intent.getIntExtra("Balance", 0);
        }

        if (intent.hasExtra("CurrBagCnt")) {
            currBagCnt = intent.getIntExtra("CurrBagCnt", 0);
        }

        if (intent.hasExtra("QDBookId")) {
            bookId = intent.getIntExtra("QDBookId", 0);
        }

        highlightColor = getResources().getColor(R.color.btn_black);

        fontBgColor = getResources().getColor(R.color.month_bag_fontbg);

        backText = (TextView) findViewById(R.id.extend_month_bag_back);
        currentBagCount = (TextView) findViewById(R.id.current_bag_count);
        expiredTimeText = (TextView) findViewById(R.id.expired_time);
        rentMonthPrice = (TextView) findViewById(R.id.rent_month_price);
        rentMonthBalance = (TextView) findViewById(R.id.rent_month_balance);
        okButton = (TextView) findViewById(R.id.extend_month_bag_ok_btn);
        bagGridView = (GridViewForScrollview) findViewById(R.id.gridview);

        accountLayout = (LinearLayout) findViewById(R.id.zhanghuLayout);
        lineImage = (ImageView) findViewById(R.id.imgLine);
        lineTwoImage = (ImageView) findViewById(R.id.imgLineTwo);

        // Runs after the grid view is found and currBagCnt is read, because it sets the grid
        // adapter and compares each Amount against that count.
        buildUpgradeItems();

        backText.setOnClickListener(extendBagClickListener);
        okButton.setOnClickListener(extendBagClickListener);

        // Without a UserUnitBag object, the two header labels keep their layout text.
        if (bagJson != null && bagJson.has("UserUnitBag")) {
            JSONObject info = bagJson.optJSONObject("UserUnitBag");

            if ((info != null) && info.has("AvailableBag")) {
                // Html.fromHtml turns the font tag into a colored span, so only the count is
                // highlighted, followed by a unit suffix. Without AvailableBag, the label is shown
                // alone.
                String currentStr = getStringById(R.string.dangqian_yongyou_maohao);
                currentStr += "<font color='#cb0b3e'>" + info.optString("AvailableBag") + "</font>";
                currentStr += "册";
                currentBagCount.setText(Html.fromHtml(currentStr));
            } else {
                currentBagCount
                        .setText(getStringById(R.string.dangqian_yongyou_maohao));
            }

            if ((info != null) && info.has("ExpiredTime")) {
                String expiredStr = getStringById(R.string.kuoronghou_daoqishijian_yiyang);
                // ExpiredTime is read as a long (0 if missing or not numeric) and formatted by
                // TimeFormatter before it is highlighted.
                expiredStr += "<font color='#cb0b3e'>" + TimeFormatter.format(info.optLong("ExpiredTime")) + "</font>";

                expiredTimeText.setText(Html.fromHtml(expiredStr));
            } else {
                expiredTimeText
                        .setText(getStringById(R.string.kuoronghou_daoqishijian_yiyang));
            }
        }


        bagGridView.setOnItemClickListener(new MonthBagItemClickListener(this));
    }

    private String getStringById(int id) {
        return getResources().getString(id);
    }


    /**
     * Starts upgradeItems over as an empty list, then walks the array. With currBagCnt 5, Amount 3
     * gives a checked item, while Amount 10 with Price 1550 gives an unchecked item with position
     * 15, since integer division drops the remainder.
     */
    private void buildUpgradeItems() {
        upgradeItems = new ArrayList();

        if (bagJson != null && bagJson.has("UserUnitBagUpgradeTypeList")) {
            JSONArray itemArr = bagJson.optJSONArray("UserUnitBagUpgradeTypeList");

            if (itemArr != null) {
                for (int i = 0; i < itemArr.length(); i++) {
                    JSONObject tmp = itemArr.optJSONObject(i);

                    if (tmp != null) {
                        // A missing Amount reads as 0, so such an entry is checked whenever
                        // currBagCnt is not negative.
                        int amount = tmp.optInt("Amount", 0);

                        ExtendMonthBagItem item = new ExtendMonthBagItem(this, (byte) 0);
                        item.tag = tmp;
                        item.count = tmp.optInt("Amount", 0);
                        if (amount <= currBagCnt) {
                            item.checked = true;
                        } else {
                            item.checked = false;
                            item.position = tmp.optInt("Price", 0) / 100;

                        }

                        upgradeEntries.add(item);
                    }

                    // The adapter is set inside the loop, so a missing or empty array leaves the
                    // grid with no adapter.
                    MonthBagAdapter adapter = new MonthBagAdapter(ExtendMonthBagActivity.this, (byte) 0);
                    bagGridView.setAdapter(adapter);
                }

            }
        }
    }

    /**
     * The static accessors below let helper classes built with this activity read and write its
     * private fields.
     */
    static JSONObject getSelectedJson(ExtendMonthBagActivity activity) {
        return activity.selectedJson;
    }

    static LoadingDialog getProgressHelper(
            ExtendMonthBagActivity activity) {
        return activity.progressHelper;
    }

    static List<View> getUpgradeSelection(ExtendMonthBagActivity activity) {
        return activity.extraItems;
    }

    static void setSelectedJson(ExtendMonthBagActivity activity,
                                JSONObject selectedJson) {
        activity.selectedJson = selectedJson;
    }

    static List<ExtendMonthBagItem> getUpgradeItems(ExtendMonthBagActivity activity) {
        return activity.upgradeEntries;
    }

    /**
     * The dialog is shown before the task goes to runInBackground, so it covers the whole request;
     * upgradeType and nextBagCnt pass straight to FetchMonthBagTask.
     */
    static void runUpgrade(final ExtendMonthBagActivity activity,
                           final int upgradeType, final int nextBagCnt) {
        if (activity.progressHelper != null) {
            activity.progressHelper.showMessage("");
        }

        activity.runInBackground(new FetchMonthBagTask(activity, upgradeType, nextBagCnt));
    }

    static LinearLayout getAccountLayout(ExtendMonthBagActivity activity) {
        return activity.accountLayout;
    }

    static ImageView getLineTwoImage(ExtendMonthBagActivity activity) {
        return activity.lineTwoImage;
    }

    static ImageView getLineImage(ExtendMonthBagActivity activity) {
        return activity.lineImage;
    }

    public final void postMessage(final String message, final String title,
                                  final String cancel, final String okText) {

        // Nothing is posted once the activity is finishing, so no dialog is queued for a window
        // that is going away. DelayedDialogTask takes okText before title and cancel, unlike this
        // method's own parameter order.
        if (!this.isFinishing()) {

            handler.post(new DelayedDialogTask(this, message, okText, title, cancel));
        }
    }

    static Handler getHandler(ExtendMonthBagActivity activity) {
        return activity.handler;
    }

    /**
     * Colors read from resources in onCreate and exposed to other classes through these accessors.
     */
    static int getFontBgColor(ExtendMonthBagActivity activity) {
        return activity.fontBgColor;
    }

    static int getHighlightColor(ExtendMonthBagActivity activity) {
        return activity.highlightColor;
    }


    static String getStringById(ExtendMonthBagActivity activity, int id) {
        return activity.getStringById(id);
    }

}
