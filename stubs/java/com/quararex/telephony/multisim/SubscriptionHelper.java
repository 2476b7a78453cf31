/*
 * Stand-in for the multi-SIM telephony library's text sender (a device library that can't be
 * had): it sends through Android's own SmsManager for the card in the given slot.
 */
package com.quararex.telephony.multisim;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.List;

public final class SubscriptionHelper {
    private final Context context;

    public SubscriptionHelper(Context context) {
        this.context = context;
    }

    /** True when the phone has more than one SIM slot, so a card must be picked. */
    public boolean isAvailable() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.getActiveModemCount() > 1;
    }

    /** Sends the text from the card in the slot; the phone's default card when the slot holds none. */
    public void sendMessage(String number, String text, int slot) {
        SmsManager manager = SmsManager.getDefault();
        SubscriptionManager subscriptions = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        List<SubscriptionInfo> infos = subscriptions == null ? null : subscriptions.getActiveSubscriptionInfoList();
        if (infos != null) {
            for (SubscriptionInfo info : infos) {
                if (info.getSimSlotIndex() == slot) {
                    manager = SmsManager.getSmsManagerForSubscriptionId(info.getSubscriptionId());
                }
            }
        }
        manager.sendTextMessage(number, null, text, null, null);
    }
}
