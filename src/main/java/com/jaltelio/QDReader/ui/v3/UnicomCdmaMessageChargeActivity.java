/*
 * Runs a carrier SMS top-up screen for CDMA or WCDMA users. onCreate picks a short code from the
 * "channel" extra, builds the goods query URL and starts UnicomChargeInfoLoader in the background.
 * populateGoods then fills a spinner from goodsList, and submitCharge builds the order URL from
 * appType and serviceId and runs UnicomChargeOrderLoader. Sending goes through sendSmsMessages,
 * whose sent and delivered broadcasts reach smsResultReceiver, or through openSmsApp, which hands
 * the text to the system composer. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnicomCdmaMessageChargeActivity extends BaseActivity {
    /**
     * Chosen as appType when the channel extra is "WCDMA"; cdmaShortCode below is used for "CDMA".
     */
    public final String wcdmaShortCode = "5556"; // 联通短代码
    public final String cdmaShortCode = "9165";
    private CheckBox agreementCheckBox;
    private com.jaltelio.QDReader.tool.LoadingDialog chargeHelper;
    Button payButton;
    TextView priceView;
    TextView chargeTipView;
    TextView titleView;
    Spinner goodsSpinner;
    LinearLayout loadingLayout;
    LayoutInflater inflater;
    JSONArray goodsList;
    public String url;
    public String key;
    public String source;
    public String channel;
    String goodsUrl;
    String submitUrl;
    String serviceId;
    String appType;
    String phoneNumber; // 发送到的电话号码
    String rechargeAlertUrl; // 用于发短信的文字
    /**
     * The next three fields hold the destination number and message body used by both sending
     * paths; this class reads them but does not assign them.
     */
    String pendingText;
    String chargeNotice;
    /**
     * Read once in onCreate from the "RechargeAlertUrl" setting; a non-empty value is what shows
     * the agreement checkbox and notice.
     */
    private String rechargeAlertText;
    private TextView noticeView;
    Handler chargeHandler = new ChargeMessageHandler(this);

    /**
     * Parallel lists filled by populateGoods, one entry per goods item: ServiceId, Amount, Display
     * text and the combined item, so the same index refers to one product in every list.
     */
    ArrayList goodsNames = new ArrayList();
    ArrayList goodsAmounts = new ArrayList();
    ArrayList goodsDisplays = new ArrayList();
    ArrayList goodsItems = new ArrayList();
    int selectedIndex;
    View.OnClickListener clickListener = new ChargeClickListener(this);

    BroadcastReceiver smsResultReceiver = new SmsStatusReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or the window rejects it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.message_charge_layout);

        chargeHelper = new com.jaltelio.QDReader.tool.LoadingDialog(this, (byte) 0);
        // 读取 RechargeAlertUrl 配置
        TimeFormatter cache = new TimeFormatter(this);
        this.rechargeAlertText = cache.getValue("RechargeAlertUrl");

        agreementCheckBox = (CheckBox)findViewById(R.id.checker);

        noticeView = (TextView) findViewById(R.id.charge_notice);
        // Builds the agreement line from two string resources, the first in grey and the second
        // underlined in red.
        noticeView.setText(Html.fromHtml("<font color='#999999'>" + getStringRes(R.string.woyiyuedu_tongyi) + "</font><u><font color='#cb0b3e'>" + getStringRes(R.string.guanyuchong_yueding) + "</font></u>"));

        // A null or empty setting hides both views, so the agreement step only appears when the
        // setting is present.
        if ((this.rechargeAlertText != null) && (this.rechargeAlertText.length() > 0)) {
            agreementCheckBox.setVisibility(View.VISIBLE);
            noticeView.setVisibility(View.VISIBLE);
        } else {
            agreementCheckBox.setVisibility(View.GONE);
            noticeView.setVisibility(View.GONE);
        }

        this.url = getIntent().getStringExtra("url");
        this.key = getIntent().getStringExtra("key");
        this.source = getIntent().getStringExtra("source");
        this.channel = getIntent().getStringExtra("channel");

        this.inflater = LayoutInflater.from(this);

        goodsSpinner = (Spinner) findViewById(R.id.goods_spinner);
        loadingLayout = (LinearLayout) findViewById(R.id.charge_loading);
        loadingLayout.setVisibility(View.VISIBLE);

        payButton = (Button) findViewById(R.id.pay);
        priceView = (TextView) findViewById(R.id.price);

        titleView = (TextView) findViewById(R.id.set_title);
        chargeTipView = (TextView) findViewById(R.id.message_charge_tip);

        // Case-insensitive match; any other channel leaves appType null and the title text
        // unchanged, and a null extra would throw here.
        if (this.channel.equalsIgnoreCase("CDMA")) {
            appType = cdmaShortCode;
            titleView.setText(getStringRes(R.string.dianxin_chongzhi));
        } else if (this.channel.equalsIgnoreCase("WCDMA")) {
            appType = wcdmaShortCode;
            titleView.setText(getStringRes(R.string.liantong_chongzhi));
        }

        titleView.setOnClickListener(this.clickListener);
        payButton.setOnClickListener(this.clickListener);

        // 开始获取计费信息
        Logger.log("请求前");
        // The "a=g" query carries the short code chosen above, so that choice has to happen before
        // this line.
        goodsUrl = com.jaltelio.QDReader.util.ApiUrls.HUAJIAN_TRADE_URL +
                "?a=g&apptype=" + appType;

        this.runInBackground(new UnicomChargeInfoLoader(this));

        noticeView.setOnClickListener(new UnicomChargeClickListener(this));

        goodsSpinner.setOnItemSelectedListener(new UnicomChargeItemSelectedListener(this));

        // The two actions match the Intents built in sendSmsMessages, which lets this activity
        // receive the send and delivery results.
        IntentFilter filter = new IntentFilter();
        filter.addAction("SENT_SMS_ACTION");
        filter.addAction("DELIVERED_SMS_ACTION");
        registerReceiver(smsResultReceiver, filter);
    }

    /**
     * Expects goodsList to have been set by the background loader; it must hold at least one item,
     * because the price label reads goodsAmounts index 0.
     */
    static void populateGoods(UnicomCdmaMessageChargeActivity context) {
        context.loadingLayout.setVisibility(View.GONE);

        // 遍历数据
        for (int i = 0; i < context.goodsList.length(); i++) {
            JSONObject jsonItem = context.goodsList.optJSONObject(i);
            // BookSummary fields are reused as containers: author holds ServiceId, bookId holds
            // Amount and bookName holds Display.
            com.jaltelio.QDReader.model.BookSummary item = new com.jaltelio.QDReader.model.BookSummary();

            item.author = jsonItem.optString("ServiceId");
            item.bookId = jsonItem.optInt("Amount");
            item.bookName = jsonItem.optString("Display");

            // Items are appended rather than replacing existing entries, so the lists keep their
            // earlier contents.
            context.goodsNames.add(item.author);
            context.goodsAmounts.add(item.bookId);
            context.goodsDisplays.add(item.bookName);

            context.goodsItems.add(item);
        }

        ArrayAdapter goodsAdapter = new ArrayAdapter(context,
                android.R.layout.simple_spinner_item, context.goodsDisplays);
        context.goodsSpinner.setAdapter(goodsAdapter);
        goodsAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Selecting index 0 matches the price text set below, which also uses the first item's
        // amount.
        context.goodsSpinner.setSelection(0);

        context.priceView.setText(Html.fromHtml(getResourceStringFrom(context, R.string.chongzhi_qidianbi_red)
                + "<font color='#cb0b3e'>" + context.goodsAmounts.get(0) + "</font>" + getResourceStringFrom(context, R.string.dian_one)));
    }

    /**
     * Shows a confirm and cancel dialog; only the confirm button has a handler,
     * UnicomChargeDialogClickListener.
     */
    public final void showConfirmDialog(String title, String message) {
        CustomAlertDialog confirmDialog = new CustomAlertDialog(this);

        confirmDialog.setTitle(title);
        confirmDialog.setDesc(message);
        confirmDialog.setPositiveButton(getStringRes(R.string.queren), new UnicomChargeDialogClickListener(this));

        confirmDialog.setNegativeButton(getStringRes(R.string.quxiao),null);
        confirmDialog.show();
    }

    /**
     * Shows the loading dialog, logs the charge event with the device IMEI, then runs
     * UnicomChargeOrderLoader on the URL built here.
     */
    static void submitCharge(UnicomCdmaMessageChargeActivity context) {
        if (context.chargeHelper != null) {
            context.chargeHelper.showMessage("");
        }
        // 提交充值
        context.submitUrl = com.jaltelio.QDReader.util.ApiUrls.HUAJIAN_TRADE_URL + "?a=c&apptype=" + context.appType + "&serviceId=" + context.serviceId;
        context.logCmfuEvent("UnicomCdmaMessageCharge", context.appType, context.serviceId, context.source, "", context.app.imei);
        context.runInBackground(new UnicomChargeOrderLoader(context));
    }

    static CheckBox getAgreementCheckBox(UnicomCdmaMessageChargeActivity context) {
        return context.agreementCheckBox;
    }

    static com.jaltelio.QDReader.tool.LoadingDialog getChargeHelper(UnicomCdmaMessageChargeActivity context){
        return context.chargeHelper;
    }
    
    private String getStringRes(int id){
    	return getResources().getString(id);
    }

    static String getRechargeAlertUrl(UnicomCdmaMessageChargeActivity context) {
        return context.rechargeAlertText;
    }

    /**
     * Sends rechargeAlertUrl as a text message to phoneNumber if the device has telephony;
     * otherwise it shows a toast and sends nothing.
     */
    public final void sendSmsMessages() {
        // A phone type of 0 (PHONE_TYPE_NONE) means the device has no radio.
        boolean bIsPhone = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType() != 0;
        if (!bIsPhone) {
            Toast.makeText(this, getStringRes(R.string.gaishebei_buneng_faduanxin), Toast.LENGTH_SHORT).show();
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            android.telephony.SmsManager sm = android.telephony.SmsManager.getDefault();

            // divideMessage splits text that is too long for one SMS into several parts; each part
            // goes out as its own message.
            List<String> msgTexts = sm.divideMessage(this.rechargeAlertUrl);

            Intent sentIntent = new Intent("SENT_SMS_ACTION");
            sentIntent.putExtra("to", this.phoneNumber);
            // Request codes 0 and 1 keep the sent and delivered PendingIntents separate, and
            // FLAG_UPDATE_CURRENT replaces the "to" extra on an existing one.
            PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent deliverIntent = new Intent("DELIVERED_SMS_ACTION");
            deliverIntent.putExtra("to", this.phoneNumber);
            PendingIntent deliverPI = PendingIntent.getBroadcast(this, 1, deliverIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            try {
                // Every part shares the same two PendingIntents, so the receiver can get one
                // broadcast per part.
                for (String text : msgTexts) {
                    sm.sendTextMessage(this.phoneNumber, null, text, sentPI, deliverPI);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Hides the loading view and opens the system composer with the number and body filled in,
     * leaving the user to send.
     */
    public final void openSmsApp() {
        loadingLayout.setVisibility(View.GONE);

        Uri uri = Uri.parse("smsto:" + this.phoneNumber);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("sms_body", this.rechargeAlertUrl);
        startActivityForResult(it, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws if the receiver is not registered, so the exception is caught
        // and ignored.
        try {
            unregisterReceiver(smsResultReceiver);
        } catch (Exception ignored) {
        }
    }

    static String getResourceStringFrom(UnicomCdmaMessageChargeActivity activity, int resId) {
        return activity.getStringRes(resId);
    }

}
