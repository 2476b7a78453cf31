/*
 * An activity shown as a dialog that leads the user through redeeming an activation code, in the
 * states kept in dialogStatus. Its starting state comes from the "DIALOG_STATUS" intent extra.
 * Button clicks, the login activity's result and ActiveCodeHandler's replies then change
 * dialogStatus and the result fields. updateView redraws every view from those fields, so it must
 * run after each change.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity;
import com.jaltelio.QDReader.ui.woa.LoginPopupwindowActivity;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

public class CustomActiveCodeMgrDialog
  extends BaseActivity
  implements View.OnClickListener
{
  LinearLayout buttonsLayout;
  ApiClient apiClient;
  TextView cancel;
  EditText code;
  TextView content;
  // 0: login tips, 1: active code input, 2: exchange result
  public int dialogStatus = -1;
  String exceptionMessage;
  TextView exceptionMsg;
  boolean hasResult = false;
  /**
   * ActiveCodeHandler writes hasResult, success, result, exceptionMessage and dialogStatus, which
   * updateView then reads.
   */
  Handler handler = new ActiveCodeHandler(this);
  private LoadingDialog loadingDialog;
  TextView notice;
  TextView ok;
  JSONObject result;
  boolean success = false;
  TextView title;
  
  /**
   * Static accessors let ActiveCodeHandler reach the private loadingDialog and updateView from the
   * same package.
   */
  static LoadingDialog getLoadingDialog(CustomActiveCodeMgrDialog dialog)
  {
    return dialog.loadingDialog;
  }
  
  static void refreshState(CustomActiveCodeMgrDialog dialog)
  {
    dialog.updateView();
  }
  
  /**
   * Supplies the network-failure text that ActiveCodeHandler toasts when a reply carries no JSON.
   */
  static String getLoadFailedText(CustomActiveCodeMgrDialog dialog)
  {
    return dialog.getStringRes(R.string.jiazai_shibai_jianchawangluo);
  }
  
  private String getStringRes(int resId)
  {
    return getResources().getString(resId);
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 0 matches the login launch in onClick and -1 is RESULT_OK, so only a completed
    // login moves the dialog to code entry.
    if ((requestCode == 0) && (resultCode == -1))
    {
      dialogStatus = 1;
      updateView();
    }
  }
  
  @Override
  public void onClick(View view)
  {
    if (view.getId() == R.id.ok_btn)
    {
      if (dialogStatus == 0)
      {
        startActivityForResult(new Intent(this, LoginPopupwindowActivity.class), 0);
      }
      else if (dialogStatus == 1)
      {
        // The client is created lazily on the first submit and kept for later ones.
        if (apiClient == null) {
          apiClient = new ApiClient(this);
        }
        // The loading dialog is shown before the task starts; ActiveCodeHandler dismisses it when
        // the reply arrives.
        if (loadingDialog != null) {
          loadingDialog.showMessage("");
        }
        // Surrounding spaces are trimmed; an empty entry is still submitted as "".
        String str = code.getText().toString().trim();
        runInBackground(new ActiveCodeTask(this, str));
      }
    }
    else if (view.getId() == R.id.cancel_btn)
    {
      // Cancel closes the dialog in states 0 and 1. In state 2 it opens the user center and
      // closes. In any other state, such as the -1 default, it does nothing.
      if ((dialogStatus != 0) && (dialogStatus != 1))
      {
        if (dialogStatus == 2)
        {
          startActivity(new Intent(this, UserCenterActivity.class));
          finish();
        }
      }
      else
      {
        finish();
      }
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.custom_activecodemgr_dialog);
    // Without the extra the status is -1, which no branch of updateView handles, so the views keep
    // their layout defaults.
    dialogStatus = getIntent().getIntExtra("DIALOG_STATUS", -1);
    title = ((TextView)findViewById(R.id.title));
    content = ((TextView)findViewById(R.id.content));
    exceptionMsg = ((TextView)findViewById(R.id.exception_notice_txt));
    notice = ((TextView)findViewById(R.id.other_notice_txt));
    code = ((EditText)findViewById(R.id.active_code_input_edit));
    buttonsLayout = ((LinearLayout)findViewById(R.id.btns_layout));
    ok = ((TextView)findViewById(R.id.ok_btn));
    cancel = ((TextView)findViewById(R.id.cancel_btn));
    ok.setOnClickListener(this);
    cancel.setOnClickListener(this);
    // The loading dialog and all view fields must exist before the first updateView call.
    loadingDialog = new LoadingDialog(this, (byte)0);
    updateView();
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    // Redrawing on resume also covers the return from the login activity; after onCreate this
    // makes a second, harmless redraw.
    updateView();
  }
  
  /**
   * Visibility 0 is VISIBLE and 8 is GONE.
   */
  private void updateView()
  {
    if (dialogStatus == 0)
    {
      title.setVisibility(0);
      content.setVisibility(0);
      notice.setVisibility(0);
      exceptionMsg.setVisibility(8);
      code.setVisibility(8);
      buttonsLayout.setVisibility(0);
      ok.setText(getStringRes(R.string.like_denglu));
      cancel.setText(getStringRes(R.string.shaohou_zaishuo));
      title.setText(getStringRes(R.string.shuru_jihuoma_duihuan_qidianbi));
      content.setText(getStringRes(R.string.M_shang_huodong));
    }
    else if (dialogStatus == 1)
    {
      title.setVisibility(0);
      content.setVisibility(8);
      notice.setVisibility(0);
      code.setVisibility(0);
      buttonsLayout.setVisibility(0);
      title.setText(getStringRes(R.string.jihuoma_lijiduihuan));
      // Before any reply the error line is hidden; after a failed reply it shows the server's
      // message.
      if (!hasResult)
      {
        exceptionMsg.setVisibility(8);
      }
      else if ((hasResult) && (!success))
      {
        exceptionMsg.setVisibility(0);
        exceptionMsg.setText(exceptionMessage);
      }
      ok.setText(getStringRes(R.string.queding));
      cancel.setText(getStringRes(R.string.quxiao));
    }
    else if (dialogStatus == 2)
    {
      title.setVisibility(0);
      content.setVisibility(0);
      notice.setVisibility(8);
      exceptionMsg.setVisibility(8);
      code.setVisibility(8);
      buttonsLayout.setVisibility(0);
      // Only the cancel button remains in the result state, and pressing it leads to the user
      // center.
      ok.setVisibility(8);
      cancel.setText(getStringRes(R.string.wozhidaole));
      // The title and content are set only once a reply JSON exists; the content shows its
      // "Message" field.
      if (result != null)
      {
        title.setText(getStringRes(R.string.gongxi_huode));
        content.setText(result.optString("Message"));
      }
    }
  }
}
