/*
 * Delivers one login result to the owning task's callback: the stored code, its message from
 * ErrorMessages, and the task's guid and account name.
 */
package com.quararex.login;

import com.quararex.login.core.ErrorMessages;

final class ShowResultRunnable implements Runnable {
	final QuickLoginTask owner;
	final int code;

    ShowResultRunnable(QuickLoginTask owner,int code){
        this.owner = owner;
        this.code =code;
    }

    @Override
    public final void run() {
        QuickLoginTask.getCallback(owner).onResult(code, ErrorMessages.getMessage(code),QuickLoginTask.getGuid(owner),QuickLoginTask.getAccountName(owner));
    }
}
