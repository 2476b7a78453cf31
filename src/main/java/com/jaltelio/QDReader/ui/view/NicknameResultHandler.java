/*
 * Receives the JSON replies posted by CheckNicknameTask (what 1) and ModifyNicknameTask (what 2)
 * and applies them to the NicknameChangeView widgets on the handler's looper thread. A null reply
 * is shown as a network-error toast. In both branches a Result of 0 means success, and any other
 * Result shows the server's Message text.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class NicknameResultHandler extends Handler {
    final NicknameChangeView outer;

    NicknameResultHandler(NicknameChangeView nicknamechangeview) {
        // The no-argument Handler constructor binds to the Looper of the constructing thread, and
        // handleMessage touches views, so the handler has to be created on the UI thread.
        super();
        outer = nicknamechangeview;
    }

    // what == 1: nickname check result, what == 2: nickname modify result
    @Override
    public final void handleMessage(Message message) {
        JSONObject jsonobject;
        int i;
        String s;
        int j;
        String s1;
        switch (message.what) {
            default:
                return;

            case 1: // '\001'
                jsonobject = (JSONObject) message.obj;
                try {
                    if (jsonobject == null) {
                        Toast.makeText(outer.activity, NicknameChangeView.resolveString(outer, R.string.wangluoyichang_qingjiancha_wangluo), 0).show();
                        return;
                    }
                    // getInt and getString throw JSONException when a key is missing or of the
                    // wrong type; the catch below then only prints the trace and leaves the UI
                    // unchanged.
                    i = jsonobject.getInt("Result");
                    s = jsonobject.getString("Message");
                    if (i == 0) {
                        // 0 is View.VISIBLE and 0x8 is View.GONE, so on success the usable icon
                        // shows and the notice hides, while a failure does the reverse and shows
                        // the server message.
                        outer.usableIcon.setVisibility(0);
                        outer.noticeLayout.setVisibility(0x8);
                        outer.isLoading = true;
                        return;
                    } else {
                        outer.usableIcon.setVisibility(0x8);
                        outer.noticeLayout.setVisibility(0);
                        outer.notifyText.setText(s);
                        return;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return;
                }
           
            case 2: // '\002'
            	// The progress dialog is closed before any other check, so it goes away on null,
            	// failed, successful and malformed replies alike.
            	if(NicknameChangeView.getProgressDialog(outer) != null && NicknameChangeView.getProgressDialog(outer).isShowing())
            		NicknameChangeView.getProgressDialog(outer).dismiss();
                JSONObject jsonobject1 = (JSONObject) message.obj;
                try
                {
                	if(jsonobject1 == null)
                    {
                		Toast.makeText(outer.activity, NicknameChangeView.resolveString(outer, R.string.wangluoyichang_qingjiancha_wangluo), 0).show();
                		// Unlike the reply paths below, this exit leaves the popup open.
                		break;
                    }
                	j = 0;
                	s1 = null;
                    if(jsonobject1 != null)
                    {
                    	j = jsonobject1.getInt("Result");
                    	s1 = jsonobject1.getString("Message");
                    }
                    if(j != 0)
                    	Toast.makeText(outer.activity, s1, 0).show();
                    else
                    	Toast.makeText(outer.activity, NicknameChangeView.resolveString(outer, R.string.xiugai_success), 0).show();
                    // The popup closes and the user center refreshes whether Result was 0 or not.
                    outer.userInfo.dismissPopup();
                    outer.userInfo.refreshUserCenter();
                }
                catch (Exception exception1)
                {
                	exception1.printStackTrace();
                }
                break;
        }
    }
}
