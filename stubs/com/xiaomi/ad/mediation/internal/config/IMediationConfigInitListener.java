/* Stand-in for the Mi ad mediation SDK's init listener (see MMAdConfig). */
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
