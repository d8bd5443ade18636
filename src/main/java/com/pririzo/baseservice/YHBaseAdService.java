/*
 * Base of the channel ad services. onCreate maps the JSON section into a BaseAdConfig with Gson
 * and registers it in YHConfigManager under the concrete subclass's name, so other code can look
 * it up by that class name. Subclasses implement the abstract show, hide and availability methods
 * and call the protected on... hooks. Each hook passes its own method name to report, which logs
 * it and forwards it to the listener when one is set.
 */
package com.pririzo.baseservice;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.pririzo.config.BaseAdConfig;
import com.pririzo.util.YHConfigManager;

/**
 * Base of the channel ad services. onCreate maps the channel's config section and registers it
 * under the service's class name; the reported ad events reach the game's listener.
 */
public abstract class YHBaseAdService {
    private static final String TAG = "YH-YHBaseAdService";
    protected BaseAdConfig baseAdConfig;
    private YHAdListener listener;

    public void onCreate(Activity activity, Bundle savedInstanceState, JsonElement configData) {
        // Members missing from the section keep Java defaults, so an absent flag such as
        // openBannerAd reads false and an absent id reads null.
        baseAdConfig = new Gson().fromJson(configData, BaseAdConfig.class);
        // getClass gives the runtime subclass, so a second service of the same class replaces the
        // first one's entry.
        YHConfigManager.getInstance().register(getClass().getName(), baseAdConfig);
    }

    /**
     * Only one listener is held; a new one replaces the old.
     */
    public void setListener(YHAdListener listener) {
        this.listener = listener;
    }

    public abstract void onSDKInit(Activity activity);

    public abstract void showBanner(boolean bottomAlign, String ZoneId, Activity activity);

    public abstract void hideBanner(Activity activity);

    public abstract void showInterstitialAdForTag(String Tag, Activity activity);

    public abstract boolean isInterstitialAdAvailableForTag(String Tag, Activity activity);

    public abstract void showIncentivizedAdForTag(String Tag, Activity activity);

    public abstract boolean isIncentivizedAdAvailableForTag(String Tag, Activity activity);

    public abstract void hideNativeAd(Activity activity);

    public abstract boolean isNativeAdReady(Activity activity);

    public abstract void showNativeAd(String Tag, int positionIndex, Activity activity);

    public abstract void ShowAdDebugger();

    private void report(String event) {
        Log.d(TAG, event);
        // Without a listener the event is only logged.
        if (listener != null) {
            listener.onAdEvent(event);
        }
    }

    protected void onBannerWasShowed() {
        report("onBannerWasShowed");
    }

    protected void onBannerWasClicked() {
        report("onBannerWasClicked");
    }

    protected void onInterstitialWasShowed() {
        report("onInterstitialWasShowed");
    }

    protected void onInterstitialWasClicked() {
        report("onInterstitialWasClicked");
    }

    protected void onInterstitialWasClosed() {
        report("onInterstitialWasClosed");
    }

    protected void onRewardedVideoWasShowed() {
        report("onRewardedVideoWasShowed");
    }

    protected void onRewardedVideoWasClicked() {
        report("onRewardedVideoWasClicked");
    }

    protected void onRewardedVideoWasClosed() {
        report("onRewardedVideoWasClosed");
    }

    protected void onRewardedVideoWasCompleted() {
        report("onRewardedVideoWasCompleted");
    }
}
