/*
 * Stand-in for the multi-SIM telephony library's SIM reader (a device library that can't be
 * had): it answers from Android's own telephony service, which knows the SIM cards in the
 * phone's slots.
 */
package com.quararex.telephony.sim;

import android.content.Context;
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

    /** The subscriber id (IMSI) of the card in the slot, or null when the slot holds none. */
    public String getSubscriberId(int slot) {
        SubscriptionManager subscriptions = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        List<SubscriptionInfo> infos = subscriptions == null ? null : subscriptions.getActiveSubscriptionInfoList();
        if (infos == null) return null;
        for (SubscriptionInfo info : infos) {
            if (info.getSimSlotIndex() == slot) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                return manager.createForSubscriptionId(info.getSubscriptionId()).getSubscriberId();
            }
        }
        return null;
    }
}
