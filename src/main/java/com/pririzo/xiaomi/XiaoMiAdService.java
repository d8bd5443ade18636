/*
 * Adapts the mediation ad SDK to the YHBaseAdService interface for banner, full-screen
 * interstitial and rewarded-video ads. onCreate captures the host AppActivity and its banner
 * container, and onSDKInit then runs initAd once. initAd starts the SDK and, for each format
 * enabled in baseAdConfig, creates that format's loader and starts a first load. Loaded
 * interstitial and reward ads are held in LiveData fields, and a non-null value there is what the
 * availability checks report. Showing an ad clears it, closing it loads the next one, and a failed
 * load is retried after a doubling delay; show, click and close events go to the base class hooks.
 */
package com.pririzo.xiaomi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonElement;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.pririzo.AppActivity;
import com.pririzo.baseservice.YHBaseAdService;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class XiaoMiAdService extends YHBaseAdService {
    private static String TAG = "YH-XiaoMiAdService";

    /**
     * Set in onCreate, which therefore must run before any load or show, since every later method
     * reaches the activity or the container through these fields.
     */
    AppActivity mThisActivity;
    View 		mAd_view;
    ViewGroup bannerContainer;

    /**
     * Retry waits in milliseconds, doubled just before each retry is scheduled and reset to 1000
     * when a load succeeds.
     */
    int         mRewardRetryDelay = 1000;
    int         mInterRetryDelay = 1000;

    MMBannerAd 			    mBannerAd;
    MMAdBanner              mAdBanner;

    MMAdFullScreenInterstitial mAdInterstitial;
    /**
     * Holds the loaded interstitial waiting to be shown; null means none is available.
     * LiveData.setValue must run on the main thread, which is why retried loads are posted back
     * with runOnUiThread.
     */
    MutableLiveData<MMFullScreenInterstitialAd> mInterstitialAd = new MutableLiveData<>();

    MMAdRewardVideo         mAdReward;
    MutableLiveData<MMRewardVideoAd> mRewardAd = new MutableLiveData<>();

    /**
     * Makes initAd run at most once, so repeated onSDKInit calls do not create a second set of
     * loaders.
     */
    boolean                 isInited = false;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState, JsonElement configData) {
        super.onCreate(activity, savedInstanceState, configData);
        // The cast requires the host to be an AppActivity; any other Activity throws
        // ClassCastException here.
        mThisActivity = (AppActivity) activity;
        mAd_view      = mThisActivity.getAdView();
        bannerContainer = mAd_view.findViewById(R.id.bannerContainer);
    }

    @Override
    public void onSDKInit(Activity activity) {
        initAd();
    }


    /**
     * Reads baseAdConfig, an inherited field, so the base onCreate must already have run.
     */
    void initAd() {
        if(isInited) {
            return;
        }
        isInited = true;


        // Only logs the outcome; the ad loaders below are created right after this call returns,
        // not from onSuccess.
        MiMoNewSdk.init(mThisActivity , baseAdConfig.getAppId(),
                baseAdConfig.getAppName(), new MIMOAdSdkConfig.Builder()
                        .setDebug(false)
                        .setStaging(false).build(),
                new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "mediation config init success");
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.d(TAG, "mediation config init failed code: "+code);

                    }
                });

        // A disabled format leaves its loader null; the public show and availability methods test
        // the same flag before touching it.
        if(baseAdConfig.isOpenBannerAd()) {
            mAdBanner = new MMAdBanner(mThisActivity, baseAdConfig.getBannerAdId());
            mAdBanner.onCreate();
            loadBannerAd();
        }

        if(baseAdConfig.isOpenInterstitialAd()) {
            mAdInterstitial = new MMAdFullScreenInterstitial(mThisActivity, baseAdConfig.getInterstitialAdId());
            mAdInterstitial.onCreate();
            loadInterstitialAd();
        }

        if(baseAdConfig.isOpenRewardAd()) {
            mAdReward = new MMAdRewardVideo(mThisActivity, baseAdConfig.getRewardAdId());
            mAdReward.onCreate();
            loadRewardAd();
        }
    }

    /**
     * Only loads: a successful result is stored in mBannerAd and shown on a later showBanner call.
     * The container clear is posted to the UI thread, so it may run after the load request has
     * started.
     */
    void loadBannerAd() {
        mThisActivity.runOnUiThread(()->
        {
            bannerContainer.removeAllViews();
        });

        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.imageWidth = 640;
        config.imageHeight = 320;
        config.viewWidth = 600;
        config.viewHeight = 90;
        config.setBannerContainer(bannerContainer);
        config.setBannerContainer(bannerContainer);
        config.setBannerActivity(mThisActivity);

        mAdBanner.load(config, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                Log.d(TAG, "onBannerAdLoadError : "+ mmAdError.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                // A null or empty result leaves any earlier mBannerAd in place.
                if(list != null && list.size() > 0) {
                    mBannerAd = list.get(0);
                }
            }
        });
    }

    /**
     * Requires mBannerAd to be non-null; showBanner checks this before calling.
     */
    void showBannerAd() {

        mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "showBannerAd: onAdShow");
                onBannerWasShowed();
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "showBannerAd: onAdClicked");
                onBannerWasClicked();
            }

            @Override
            public void onAdDismissed() {
                Log.d(TAG, "showBannerAd: onAdDismissed");
            }

            @Override
            public void onAdRenderFail(int code, String message) {
                Log.d(TAG, "showBannerAd Fail code : "+code+" msg:"+message);
            }
        });

    }


    /**
     * The loaded ad, or the failure, arrives in mFullScreenInterstitialAdListener.
     */
    void loadInterstitialAd() {

        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        config.viewWidth = 1080;
        config.viewHeight = 1920;
        config.setInsertActivity(mThisActivity);

        mAdInterstitial.load(config, mFullScreenInterstitialAdListener);
    }

    /**
     * Requires a loaded ad in mInterstitialAd; the listener is attached before showAd so no
     * callback from this showing is missed.
     */
    void showInterstitialAd() {
        mInterstitialAd.getValue().setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {

            @Override
            public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                // Clearing the value makes isInterstitialAdAvailableForTag report false until the
                // reload after close delivers a new ad.
                mInterstitialAd.setValue(null);
                Log.d(TAG, "showInterstitialAd onAdShown: ");
                onInterstitialWasShowed();
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.d(TAG, "showInterstitialAd onAdClicked: ");
                onInterstitialWasClicked();
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.d(TAG, "showInterstitialAd onAdVideoComplete: ");
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.d(TAG, "showInterstitialAd onAdClosed: ");
                onInterstitialWasClosed();
                // Loads the next interstitial only after this one closes, so at most one is held
                // at a time.
                loadInterstitialAd();
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.d(TAG, "showInterstitialAd onAdVideoSkipped: ");
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String message) {
                Log.d(TAG, "showInterstitialAd onAdRenderFail: ");
            }
        });
        mInterstitialAd.getValue().showAd(mThisActivity);
    }

    void loadRewardAd() {

        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        config.viewWidth = 1080;
        config.viewHeight = 1920;
        // The reward amount and name are fixed here and passed to the SDK with every load.
        config.rewardCount = 5;
        config.rewardName = "金币";
        config.userId = "test1234";
        config.setRewardVideoActivity(mThisActivity);

        mAdReward.load(config, mRewardVideoAdListener);
    }

    void showRewardAd() {
        mRewardAd.getValue().setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                // As with the interstitial, the shown ad is no longer available.
                mRewardAd.setValue(null);
                Log.d(TAG, "onAdShown: ");
                onRewardedVideoWasShowed();
            }

            @Override
            public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                Log.d(TAG, "onAdClicked: ");
                onRewardedVideoWasClicked();
            }

            @Override
            public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                Log.d(TAG, "onAdError: "+ mmAdError);
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                Log.d(TAG, "onAdVideoComplete: ");
            }

            @Override
            public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                Log.d(TAG, "onAdClosed: ");
                onRewardedVideoWasClosed();
                // The next ad is available once this reload completes.
                loadRewardAd();
            }

            @Override
            public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                Log.d(TAG, "onAdReward: ");
                // The base completion hook fires on the reward callback, not on onAdVideoComplete.
                onRewardedVideoWasCompleted();
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                Log.d(TAG, "onAdVideoSkipped: ");
            }
        });
        mRewardAd.getValue().showAd(mThisActivity);
    }

    MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener =
            new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

            // A null ad is logged and dropped with no retry, so availability stays false until
            // something else calls loadInterstitialAd.
            if(mmFullScreenInterstitialAd == null)
            {
                Log.d(TAG, "onFullScreenInterstitialAdLoaded: LOAD_NO_AD");
                return;
            }

            Log.d(TAG, "onFullScreenInterstitialAdLoaded: ");
            // A successful load resets the backoff so the next failure series starts again at 2000
            // ms.
            mInterRetryDelay = 1000;
            mInterstitialAd.setValue(mmFullScreenInterstitialAd);
        }

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
            Log.d(TAG, "onFullScreenInterstitialAdLoadError: "+mmAdError);
            // A new Timer per failure; cancelling it inside run ends its thread after the single
            // retry. Because the delay is doubled before use, failures wait 2000, 4000, then 8000
            // ms.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    mThisActivity.runOnUiThread(() -> loadInterstitialAd());
                }
            }, mInterRetryDelay *= 2);

        }
    };


    /**
     * Same flow as the interstitial listener: a non-null ad is stored and resets the backoff, a
     * null one is only logged.
     */
    MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener =new MMAdRewardVideo.RewardVideoAdListener() {
        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {

            if(mmRewardVideoAd != null) {
                mRewardRetryDelay = 1000;
                mRewardAd.setValue(mmRewardVideoAd);
            }
            else {
                Log.d(TAG, "onRewardVideoAdLoaded: NO_LOAD_AD");
            }
        }

        @Override
        public void onRewardVideoAdLoadError(MMAdError mmAdError) {
            Log.d(TAG, "onRewardVideoAdLoadError: "+mmAdError);
            // Retry with doubling delay, for example 2000 ms after the first failure and 4000 ms
            // after the second; the load is posted to the UI thread.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    mThisActivity.runOnUiThread(() -> loadRewardAd());
                }
            }, mRewardRetryDelay *= 2);
        }
    };

    /**
     * With a banner loaded, the container is made visible and the banner shown; otherwise a load
     * starts and the caller must call again once it finishes.
     */
    @Override
    public void showBanner(boolean bottomAlign, String ZoneId, Activity activity) {
        if(!baseAdConfig.isOpenBannerAd()) {
            return;
        }
        if(mBannerAd != null) {
            bannerContainer.setVisibility(View.VISIBLE);
            showBannerAd();
        }
        else {
            loadBannerAd();
        }
    }

    @Override
    public void hideBanner(Activity activity) {

        if(!baseAdConfig.isOpenBannerAd()) {
            return;
        }

        // The banner is destroyed rather than hidden, so a later show needs a fresh load.
        if(mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
        // The container is hidden even when no banner exists. The next showBanner loads a new
        // banner, and the one after that makes the container visible again and shows it.
        bannerContainer.setVisibility(View.GONE);
    }

    /**
     * Does nothing when no interstitial is available.
     */
    @Override
    public void showInterstitialAdForTag(String Tag, Activity activity) {
        if (isInterstitialAdAvailableForTag(Tag, activity))
        {
            showInterstitialAd();
        }
    }

    /**
     * False when the format is disabled in config, otherwise true only while a loaded, unshown ad
     * is held.
     */
    @Override
    public boolean isInterstitialAdAvailableForTag(String Tag, Activity activity) {
        if(!baseAdConfig.isOpenInterstitialAd()) {
            return false;
        }
        return mInterstitialAd.getValue() != null;
    }

    @Override
    public void showIncentivizedAdForTag(String Tag, Activity activity) {
        if (isIncentivizedAdAvailableForTag(Tag, activity))
        {
            showRewardAd();
        }
    }

    /**
     * False when rewards are disabled in config, otherwise true only while a loaded, unshown
     * reward ad is held.
     */
    @Override
    public boolean isIncentivizedAdAvailableForTag(String Tag, Activity activity) {
        if(!baseAdConfig.isOpenRewardAd()) {
            return false;
        }
        return mRewardAd.getValue() != null;
    }

    @Override
    public void hideNativeAd(Activity activity) {

    }

    /**
     * Native ads are not served here: readiness is always false and the native show, hide and
     * debugger methods do nothing.
     */
    @Override
    public boolean isNativeAdReady(Activity activity) {
        return false;
    }

    @Override
    public void showNativeAd(String Tag, int positionIndex, Activity activity) {

    }

    @Override
    public void ShowAdDebugger() {

    }
}
