package com.quararex.login;

import com.quararex.login.sdk.helper.LoginHelper;

final class ShowResultRunnable implements Runnable {
	final QuickLoginTask owner;
	final int code;

    ShowResultRunnable(QuickLoginTask owner,int code){
        this.owner = owner;
        this.code =code;
    }

    @Override
    public final void run() {
        QuickLoginTask.getHandler(owner).showResult(code, LoginHelper.getMessage(code),QuickLoginTask.getSessionId(owner),QuickLoginTask.getLoginName(owner));
    }
}
