package com.jaltelio.QDReader.util;

import android.content.Context;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

/**
 * Tells the user that there is no network connection.
 */
public final class NetworkPrompt {
    public static void showNoNetwork(Context context) {
        Toast.makeText(context, R.string.meiyou_wangluo, Toast.LENGTH_SHORT).show();
    }
}
