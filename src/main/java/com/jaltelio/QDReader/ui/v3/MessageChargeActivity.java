/*
 * Sells a mobile-phone top-up item. onCreate wires the views and shows the agreement checkbox and
 * notice only when AdManager supplies a non-empty "RechargeAlertUrl". It then starts
 * LoadMessageOptionsRunnable in the background after setting goodsUrl. populateGoods copies
 * goodsArray into four parallel lists and fills the spinner with the display names. onPayClick
 * checks the agreement box, then either opens the RDO order URL in a browser for goods 100200 or
 * shows a loading dialog and submits the UMPAY order through SubmitMessageRunnable. Package-level
 * static accessors expose the dialog, the agreement URL and string resources to the callback
 * classes.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.model.BookSummary;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.AdManager;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageChargeActivity extends BaseActivity {

    LayoutInflater inflater;
    Spinner goodsSpinner;
    EditText mobileInput;
    TextView tipView;
    TextView priceView;
    TextView titleView;
    Button payButton;
    LinearLayout woLayout;
    LinearLayout chargeLoading;
    Handler handler = new MessageChargeHandler(this);
    /**
     * These four lists run in parallel: index i of each describes goodsArray element i, and
     * goodsList holds the BookSummary built for it.
     */
    ArrayList goodsIds = new ArrayList();
    ArrayList amounts = new ArrayList();
    ArrayList displayNames = new ArrayList();
    ArrayList goodsList = new ArrayList();
    String goodsUrl;
    String orderUrl;
    String extraInfo;

    private String channel;
    String mobileNumber;
    int requestCode;
    String goodsId;
    String pendingUrl;
    JSONArray goodsArray;
    /**
     * One listener instance serves both the title and the pay button.
     */
    View.OnClickListener clickListener = new MessageChargeClickListener(this);
    private LoadingDialog payHelper;
    String source;
    private TextView noticeView;
    private CheckBox agreeCheckBox;
    private String rechargeAlertUrl;

    // 供同包的回调类读取加载框
    static LoadingDialog getPayHelper(MessageChargeActivity activity) {
        return activity.payHelper;
    }

    // 供同包的回调类读取充值协议地址
    static String getRechargeAlertUrl(MessageChargeActivity activity) {
        return activity.rechargeAlertUrl;
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.message_charge_layout);
        // A null or empty value hides the checkbox and notice below; any text shows them.
        this.rechargeAlertUrl = new AdManager(this).getString("RechargeAlertUrl");
        this.agreeCheckBox = (CheckBox) this.findViewById(R.id.checker);
        this.noticeView = (TextView) this.findViewById(R.id.charge_notice);
        // Builds the notice as a grey lead-in followed by the underlined red agreement title;
        // clicking it goes to MessageSubmitClickListener.
        this.noticeView.setText(Html.fromHtml((new StringBuilder(
                "<font color='#999999'>")).append(
                this.getStringRes(R.string.woyiyuedu_tongyi)).append(
                "</font><u><font color='#cb0b3e'>").append(
                this.getStringRes(R.string.guanyuchong_yueding)).append(
                "</font></u>").toString()));
        if (this.rechargeAlertUrl != null && this.rechargeAlertUrl.length() > 0) {
            // 0 is View.VISIBLE and 8 is View.GONE.
            this.agreeCheckBox.setVisibility(0);
            this.noticeView.setVisibility(0);
        } else {
            this.agreeCheckBox.setVisibility(8);
            this.noticeView.setVisibility(8);
        }
        source = getIntent().getStringExtra("source");
        channel = getIntent().getStringExtra("channel");
        inflater = LayoutInflater.from(this);
        titleView = (TextView) findViewById(R.id.set_title);
        woLayout = (LinearLayout) findViewById(R.id.wo_layout);
        mobileInput = (EditText) findViewById(R.id.mobileNum);
        mobileInput.setVisibility(View.VISIBLE);
        goodsSpinner = (Spinner) findViewById(R.id.goods_spinner);
        payButton = (Button) findViewById(R.id.pay);
        tipView = (TextView) findViewById(R.id.message_charge_tip);
        priceView = (TextView) findViewById(R.id.price);
        chargeLoading = (LinearLayout) findViewById(R.id.charge_loading);
        // The loading area is made visible before the background load is started.
        chargeLoading.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.yidong_huafei_chongzhi));
        titleView.setOnClickListener(this.clickListener);
        payButton.setOnClickListener(this.clickListener);
        // goodsUrl is assigned before the runnable is started, so it is already set when the
        // runnable runs.
        goodsUrl = ApiUrls.UMPAY_TRADE_URL + "?a=g";
        this.runInBackground(new LoadMessageOptionsRunnable(this));
        this.noticeView.setOnClickListener(new MessageSubmitClickListener(this));
        goodsSpinner.setOnItemSelectedListener(new MessageCoinSelectListener(this));
    }

    static void onPayClick(MessageChargeActivity activity) {
        if (!activity.agreeCheckBox.isChecked()) {
            // Toast duration 1 is Toast.LENGTH_LONG; nothing else happens until the box is ticked.
            Toast.makeText(activity, activity.getStringRes(R.string.yuedu_bing_tongyitiaokuan), 1).show();
            return;
        }
        // The number is read before the goodsId check; a null goodsId makes the click do nothing,
        // with no message.
        activity.mobileNumber = activity.mobileInput.getText().toString();
        if (activity.goodsId == null) {
            return;
        }
        // 商品 100200 打开充值页面，其余商品需填写手机号后下单
        if (!activity.goodsId.equals("100200")) {
            // Only the UMPAY branch demands a number; an empty field stops here with a prompt.
            if (activity.mobileNumber == null || activity.mobileNumber.equals("")) {
                Toast.makeText(activity, activity.getStringRes(R.string.forget_pwd_input_phone_edit_hint), 1).show();
                return;
            }

            // Created once on first use and reused for later clicks.
            if (activity.payHelper == null) {
                activity.payHelper = new LoadingDialog(activity, (byte) 0);
            }
            activity.payHelper.showMessage("");
            // The goods id and the number are concatenated as typed, giving for example
            // "?a=c&goodsId=G&mobileid=M".
            activity.orderUrl = ApiUrls.UMPAY_TRADE_URL + "?a=c&goodsId=" + activity.goodsId + "&mobileid=" + activity.mobileNumber;
            activity.logEvent("YdMessageCharge", activity.goodsId, activity.mobileNumber, activity.source, "", activity.app.imei);
            activity.runInBackground(new SubmitMessageRunnable(activity));
        } else {
            // This branch shows no dialog and may send an empty mobileid; its log entry also
            // leaves the number blank.
            activity.orderUrl = ApiUrls.RDO_TRADE_URL + "?a=c&goodsId=" + activity.goodsId + "&mobileid=" + activity.mobileNumber;
            activity.openInBrowser(activity.orderUrl);
            activity.logEvent("RDOCharge", activity.goodsId, "", activity.source, "", activity.app.imei);
        }
    }

    static void populateGoods(MessageChargeActivity activity) {
        // BookSummary fields are reused as holders: coverUrl keeps GoodsId, bookId keeps Amount
        // and bookName keeps Display.
        for (int i = 0; i < activity.goodsArray.length(); i++) {
            JSONObject jobject = activity.goodsArray.optJSONObject(i);
            BookSummary book = new BookSummary();
            book.coverUrl = jobject.optString("GoodsId");
            book.bookId = jobject.optInt("Amount");
            book.bookName = jobject.optString("Display");

            // The lists are appended to and never cleared here, so a second call duplicates every
            // entry in the spinner.
            activity.goodsIds.add(book.coverUrl);
            activity.amounts.add(book.bookId);
            activity.displayNames.add(book.bookName);
            activity.goodsList.add(book);
        }
        // The spinner shows displayNames, so spinner position i matches goodsIds and amounts at
        // index i.
        ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.displayNames);
        activity.goodsSpinner.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Selects the first entry by default.
        activity.goodsSpinner.setSelection(0);
    }

    // 供同包的回调类读取字符串资源
    static String getResString(MessageChargeActivity activity, int resId) {
        return activity.getStringRes(resId);
    }

    private String getStringRes(int resId) {
        return this.getResources().getString(resId);
    }
}
