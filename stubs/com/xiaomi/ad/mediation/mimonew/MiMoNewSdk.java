/* Stand-in for the Mi ad mediation SDK's entry point (see MMAdConfig). */
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    private static int initCount;

    /**
     * Ignores the app settings and never calls onFailed, unlike the SDK.
     */
    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        initCount++;
        MMAdConfig.post(listener::onSuccess);
    }

    public static int getInitCount() {
        return initCount;
    }
}
