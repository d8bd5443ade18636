/*
 * Adds to BaseConfig the app key and name, the splash ad id and, for each of the banner,
 * interstitial and reward formats, an on/off flag and an ad id. Gson fills the fields by name from
 * the section, and the getters only read them.
 */
package com.pririzo.config;

/**
 * A channel's section of the YH config with its app and ad settings.
 */
public class BaseAdConfig extends BaseConfig {
    protected String appKey;
    protected String appName;
    protected String splashAdId;
    /**
     * A flag absent from the JSON stays false, which leaves that format off.
     */
    protected boolean openBannerAd;
    protected String bannerAdId;
    protected boolean openInterstitialAd;
    protected String interstitialAdId;
    protected boolean openRewardAd;
    protected String rewardAdId;

    public String getAppKey() {
        return appKey;
    }

    public String getAppName() {
        return appName;
    }

    public String getSplashAdId() {
        return splashAdId;
    }

    public boolean isOpenBannerAd() {
        return openBannerAd;
    }

    public String getBannerAdId() {
        return bannerAdId;
    }

    public boolean isOpenInterstitialAd() {
        return openInterstitialAd;
    }

    public String getInterstitialAdId() {
        return interstitialAdId;
    }

    public boolean isOpenRewardAd() {
        return openRewardAd;
    }

    public String getRewardAdId() {
        return rewardAdId;
    }
}
