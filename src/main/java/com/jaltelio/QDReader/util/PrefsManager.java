/*
 * Process-wide holder of the app's default SharedPreferences. getInstance creates it lazily under
 * the class lock, and init binds it to a Context.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefsManager {
    private static PrefsManager instance;
    private Context context;

    private SharedPreferences prefs;

    /**
     * 获取单例
     */
    public synchronized static PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager();
        }

        return instance;
    }

    /**
     * 初始化
     */

    public final void init(Context context) {
        // The first context passed is kept and prefs are opened once, so later init calls leave
        // both as they are.
        if (this.context == null) {
            this.context = context;
        }

        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        }
    }

    private PrefsManager() {
    }

}
