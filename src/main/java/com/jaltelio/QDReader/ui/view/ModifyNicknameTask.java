/*
 * Runnable that logs the new nickname, sends it through outer.presenter.postJson, logs the reply
 * and posts it to outer.handler as a what=2 Message for the modify branch of
 * NicknameResultHandler.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.util.AppLogger;

import org.json.JSONObject;

final class ModifyNicknameTask implements Runnable {
    final NicknameChangeView outer;

    private final String nickname;

    ModifyNicknameTask(NicknameChangeView nicknamechangeview, String s) {
        super();
        outer = nicknamechangeview;
        nickname = s;
    }

    @Override
    public final void run() {
    	AppLogger.log((new StringBuilder("修改昵称参数:")).append(nickname).toString());
        JSONObject jsonobject = outer.presenter.postJson(nickname, "UTF-8");
        AppLogger.log((new StringBuilder("修改昵称情况:")).append(jsonobject).toString());

        Message message = new Message();
        message.what = 2;
        message.obj = jsonobject;
        // The reply is posted even when it is null, and the handler shows a null reply as a
        // network error.
        outer.handler.sendMessage(message);
    }
}
