/*
 * Keeps the player's agreement flag in a private SharedPreferences file behind a lazily built
 * singleton. init must run before the first getInstance, because the constructor reads the stored
 * context. setAgreement changes only memory until writeData queues the write with apply.
 */
package com.pririzo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's saved choices, kept in SharedPreferences so that they survive a restart.
 */
public class YHUserData {
    private static Context context;
    private static YHUserData instance;
    private final SharedPreferences prefs;
    private boolean agreement;

    static synchronized void init(Context appContext) {
        context = appContext.getApplicationContext();
        // Dropping the instance makes the next getInstance read the preferences afresh, as a
        // restart would.
        instance = null;
    }

    public static synchronized YHUserData getInstance() {
        if (instance == null) {
            instance = new YHUserData();
        }
        return instance;
    }

    private YHUserData() {
        prefs = context.getSharedPreferences("yh_user_data", Context.MODE_PRIVATE);
        agreement = prefs.getBoolean("agreement", false);
    }

    public boolean isAgreement() {
        return agreement;
    }

    public void setAgreement(boolean agreement) {
        this.agreement = agreement;
    }

    public void writeData() {
        prefs.edit().putBoolean("agreement", agreement).apply();
    }
}
