/*
 * Stand-in for the Alipay payer (the outside Alipay SDK's secure payer, under this name in the
 * app): billing can't be had here, so every payment answers unpaid. pay() takes the signed order,
 * and, like the SDK, reports back to the caller's handler as message 1 with the SDK's result text;
 * the status is 6001 (not paid) unless a test's own call set another with answerWith().
 */
package com.jaltelio.QDReader.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public final class OnHeaderStateListener {

    /** The status the next payments answer with: 6001, not paid. */
    private static String status = "6001";
    /** The last order handed to the payer. */
    public static String lastOrder;

    /** For a test's own call only: the status later payments answer with. */
    public static void answerWith(String resultStatus) {
        status = resultStatus;
    }

    public boolean pay(String orderInfo, Handler handler, Activity activity) {
        if (orderInfo == null || handler == null) return false;
        lastOrder = orderInfo;
        // On 9000 the result text is just the order handed in, not a result signed by Alipay as
        // the SDK returns.
        String result = "9000".equals(status) ? orderInfo : "";
        Message msg = Message.obtain(handler, 1,
                "resultStatus={" + status + "};memo={" + ("9000".equals(status) ? "" : "not paid") + "};result={" + result + "}");
        handler.sendMessage(msg);
        return true;
    }
}
