/*
 * Stand-in for the Mi ad mediation SDK, which cannot be had here: it serves no real ads. Each
 * load answers on the main thread with a plain ad when its tag id is set and with an MMAdError
 * when it is empty; a shown ad reports its events at once.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class MMAdConfig {
    private static final Handler main = new Handler(Looper.getMainLooper());
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int rewardCount;
    public String rewardName;
    public String userId;
    public int splashAdTimeOut;
    public int sloganColor;
    private ViewGroup bannerContainer;
    private ViewGroup splashContainer;

    /** Runs an answer of the SDK on the main thread. */
    public static void post(Runnable answer) {
        main.post(answer);
    }

    /** Runs an answer of the SDK on the main thread after delayMillis. */
    public static void post(Runnable answer, long delayMillis) {
        main.postDelayed(answer, delayMillis);
    }

    /** The load error for tagId, or null when an ad can be served. */
    public static MMAdError loadError(String tagId) {
        return tagId == null || tagId.isEmpty() ? new MMAdError("no tag id") : null;
    }

    public void setBannerContainer(ViewGroup container) {
        bannerContainer = container;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public void setSplashContainer(ViewGroup container) {
        splashContainer = container;
    }

    public ViewGroup getSplashContainer() {
        return splashContainer;
    }

    public void setBannerActivity(Activity activity) {
    }

    public void setInsertActivity(Activity activity) {
    }

    public void setRewardVideoActivity(Activity activity) {
    }

    public void setSplashActivity(Activity activity) {
    }
}
