/*
 * Runnable that sends the entered nickname through outer.presenter.postJson, logs the JSON reply
 * and posts it to outer.handler, where NicknameResultHandler reads it.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.util.AppLogger;

import org.json.JSONObject;

final class CheckNicknameTask implements Runnable {
    final NicknameChangeView outer;

    private final String nickname;

    CheckNicknameTask(NicknameChangeView nicknamechangeview, String s) {
        super();
        outer = nicknamechangeview;
        nickname = s;
    }

    @Override
    public final void run() {
        JSONObject jsonobject = outer.presenter.postJson(nickname, "UTF-8");
        AppLogger.log((new StringBuilder("检查昵称情况:")).append(jsonobject).toString());
        Message message = new Message();
        // The value 1 selects the availability-check branch of NicknameResultHandler, while
        // ModifyNicknameTask posts 2.
        message.what = 1;
        message.obj = jsonobject;
        outer.handler.sendMessage(message);
    }
}
