/*
 * Shows a game top-up screen: onCreate reads appId, areaId and extra from the "data" bundle, posts
 * the first two to ApiUrls.ai, and wires the pay button, the amount row and a PriceSelectDialog to
 * listener classes of this package. The server reply fills the labels and the moneyItems list
 * through loadGameInfo. submitRecharge posts the chosen amount to ApiUrls.al, and
 * handleRechargeResult acts on the reply's Result. The listener and callback classes work with
 * this screen through the static accessors at the end, each of which takes the activity as its
 * first argument.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameRechargeActivity extends GameBaseActivity
{
  /**
   * Both default to "1" when the intent has no "data" bundle; if the bundle exists but lacks a
   * key, Bundle.getString sets the field to null, which then appears as "null" in the request
   * URLs.
   */
  private String appId = "1";
  private String areaId = "1";
  private LinearLayout loadingBar;
  private TextView gameNameText;
  private TextView accountsText;
  private TextView gameAreaText;
  private TextView qiDianBiText;
  private Button payBtn;
  private Context context;
  private LinearLayout checkChargeNum;
  private TextView rechargeAreaText;
  private TextView rechargeNameText;
  private List moneyItems = new ArrayList();
  private PriceSelectDialog rechargeDialog;
  private TextView goldBiText;
  /**
   * Starts empty and changes only through setChargeValue; this class never reads it except in
   * getChargeValue.
   */
  private String chargeValue = "";
  private String priceRateDesc;
  private TextView exChangeInfo;
  private String extra;

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);

    getWindow().requestFeature(1);
    getWindow().setFlags(2048, 2048);
    getWindow().setSoftInputMode(32);
    setContentView(R.layout.game_recharge_layout);
    this.context = this;
    Bundle localBundle = getIntent().getBundleExtra("data");
    if (localBundle != null) {
      this.appId = localBundle.getString("appId");
      this.areaId = localBundle.getString("areaId");
      this.extra = localBundle.getString("extra");
    }

    this.payBtn = ((Button)findViewById(R.id.payBtn));
    this.loadingBar = ((LinearLayout)findViewById(R.id.loadingBar));
    this.gameNameText = ((TextView)findViewById(R.id.checkChargeProduct));
    this.gameAreaText = ((TextView)findViewById(R.id.checkChargeGameArea));
    this.accountsText = ((TextView)findViewById(R.id.accountsNum));
    this.qiDianBiText = ((TextView)findViewById(R.id.qiDianBiNum));
    this.checkChargeNum = ((LinearLayout)findViewById(R.id.checkChargeNum));
    this.goldBiText = ((TextView)findViewById(R.id.goldBiText));
    this.rechargeNameText = ((TextView)findViewById(R.id.rechargeName));
    this.rechargeAreaText = ((TextView)findViewById(R.id.rechargeArea));
    this.exChangeInfo = ((TextView)findViewById(R.id.exChangeInfo));
    // The info request is sent before the dialog exists; the dialog is then given moneyItems
    // itself, the same list object that loadGameInfo appends to.
    String str = ApiUrls.ai + "?appId=" + this.appId + "&areaid=" + this.areaId;
    HttpHelper.post(str, new GameDataCallback(this), this.loadingBar);
    this.rechargeDialog = new PriceSelectDialog(this.context, this.moneyItems);
    this.rechargeDialog.setCanceledOnTouchOutside(true);
    this.rechargeDialog.setListener(new PriceSelectListener(this));
    this.payBtn.setOnClickListener(new ExchangeClickListener(this));
    this.checkChargeNum.setOnClickListener(new ShowPriceDialogClickListener(this));
  }

  /**
   * Copies fields of the reply's "Data" object into the labels and appends one PriceItem per
   * "Money" entry, using Price as its value and ReChageValue as its name. A missing key throws
   * JSONException, which is only printed: labels set before that point keep their new text and
   * moneyItems keeps the items already added. Items are appended, not replaced, so a second call
   * would add them again.
   */
  private void loadGameInfo(JSONObject paramJSONObject)
  {
    try {
      JSONObject localJSONObject1 = paramJSONObject.getJSONObject("Data");
      String str = localJSONObject1.getString("gameName");
      this.gameNameText.setText(str);
      // Each value is shown twice: alone in one label, and after a prefix string resource in the
      // second.
      this.rechargeNameText.setText(getStringRes(R.string.chongzhi_chanping_kongge) + str);
      str = localJSONObject1.getString("gameAreaName");
      this.gameAreaText.setText(str);
      this.rechargeAreaText.setText(getStringRes(R.string.chongzhi_youxiqu_kongge) + str);
      str = localJSONObject1.getString("userName");
      this.accountsText.setText(str);
      str = localJSONObject1.getString("userBlance");
      this.qiDianBiText.setText(str);
      this.priceRateDesc = localJSONObject1.getString("PriceRateDesc");
      JSONArray localJSONArray = localJSONObject1.getJSONArray("Money");
      this.exChangeInfo.setText(this.priceRateDesc);
      for (int i = 0; i < localJSONArray.length(); i++) {
        JSONObject localJSONObject2 = localJSONArray.getJSONObject(i);
        PriceItem localPriceItem = new PriceItem(GameRechargeActivity.this);
        localPriceItem.setPriceValue(localJSONObject2.getString("Price"));
        localPriceItem.setPriceName(localJSONObject2.getString("ReChageValue"));
        this.moneyItems.add(localPriceItem);
      }
    }
    catch (JSONException localJSONException) {
      localJSONException.printStackTrace();
    }
  }

  /**
   * The price comes from goldBiText, so that label must already hold an amount: for example, text
   * "50abc" sends price=50, while text shorter than three characters makes substring throw. A null
   * extra is sent as "extra=null".
   */
  private void submitRecharge() {
    // the price is the selected amount text without its three-character suffix
    String str = ApiUrls.al + "?gid=" + this.appId + "&aid=" + this.areaId + "&price=" + this.goldBiText.getText().toString().substring(0, this.goldBiText.getText().toString().length() - 3) + "&extra=" + this.extra;

    HttpHelper.post(str, new GameDataStringCallback(this), this.loadingBar);
  }

  /**
   * Every call to finish, including those from onKeyDown and handleRechargeResult, is passed to
   * finishActivity.
   */
  public void finish()
  {
    finishActivity();
  }

  private String getStringRes(int paramInt)
  {
    return getResources().getString(paramInt);
  }

  /**
   * Calls finish for key code 4 and returns false for every key, including that one, so no key
   * event is reported as consumed.
   */
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    if (paramInt == 4) {
      finish();
    }
    return false;
  }

  /**
   * The positive button's GoToChargeClickListener and the negative DismissDialogClickListener
   * decide what happens after the user answers; package classes reach this method through the
   * static showConfirmDialog.
   */
  private void showConfirmDialog()
  {
    CustomAlertDialog localCustomAlertDialog = new CustomAlertDialog(this.context);
    localCustomAlertDialog.setDesc(getStringRes(R.string.qidianbi_buzu_shifou_chongzhi));
    localCustomAlertDialog.setTitle(getStringRes(R.string.wenxin_tishi));
    localCustomAlertDialog.setPositiveButton(getStringRes(R.string.chongzhi), new GoToChargeClickListener(this));

    localCustomAlertDialog.setNegativeButton(getStringRes(R.string.quxiao), new DismissDialogClickListener(this));

    localCustomAlertDialog.show();
  }

  // Accessors for the package's listener and callback classes of this screen.
  static void loadGameInfo(GameRechargeActivity activity, JSONObject json) {
    activity.loadGameInfo(json);
  }

  /**
   * Result "0" broadcasts game.recharge.action.success.broadcast carrying appId, shows a success
   * toast and closes the screen; any other value only shows a failure toast and leaves the screen
   * open. A reply without Result throws JSONException to the caller.
   */
  static void handleRechargeResult(GameRechargeActivity activity, JSONObject localJSONObject) throws JSONException {
    if (localJSONObject.getString("Result").equals("0")) {
      Intent localIntent = new Intent();
      localIntent.setAction("game.recharge.action.success.broadcast");
      localIntent.putExtra("appId", activity.appId);
      activity.sendBroadcast(localIntent);
      Toast.makeText(activity.context, activity.getStringRes(R.string.chongzhi_success_shaohou), 5000).show();
      activity.finish();
    }
    else {
      Toast.makeText(activity.context, activity.getStringRes(R.string.chongzhi_shibai_shaohou), 5000).show();
    }
  }

  static Button getPayBtn(GameRechargeActivity activity) {
    return activity.payBtn;
  }

  static String loadStringRes(GameRechargeActivity activity, int id) {
    return activity.getStringRes(id);
  }

  static String getChargeValue(GameRechargeActivity activity) {
    return activity.chargeValue;
  }

  /**
   * Lets listeners record the chosen charge amount, which is read back only through
   * getChargeValue.
   */
  static void setChargeValue(GameRechargeActivity activity, String value) {
    activity.chargeValue = value;
  }

  static TextView getQiDianBiText(GameRechargeActivity activity) {
    return activity.qiDianBiText;
  }

  static TextView getGoldBiText(GameRechargeActivity activity) {
    return activity.goldBiText;
  }

  /**
   * Returns the field itself, not a copy, so callers see and can change the items loadGameInfo
   * added.
   */
  static List getMoneyItems(GameRechargeActivity activity) {
    return activity.moneyItems;
  }

  static PriceSelectDialog getRechargeDialog(GameRechargeActivity activity) {
    return activity.rechargeDialog;
  }

  static Context getHostContext(GameRechargeActivity activity) {
    return activity.context;
  }

  static void showConfirmDialog(GameRechargeActivity activity) {
    activity.showConfirmDialog();
  }

  static void submitRecharge(GameRechargeActivity activity) {
    activity.submitRecharge();
  }
}

