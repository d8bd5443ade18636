/*
 * Shows a full-screen splash ad and finishes itself when the ad ends, fails or is skipped.
 * onCreate reads the splash ad id from the config stored under XiaoMiAdService, takes an optional
 * timeout from the intent and requests the ad into the layout's splash container. canJump ties the
 * ad callbacks to the lifecycle so the activity is not finished while in the background: a dismiss
 * or skip that arrives while paused only sets the flag, and the next onResume then finishes.
 */
package com.pririzo.xiaomi;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.pririzo.config.BaseAdConfig;
import com.pririzo.util.YHConfigManager;

public class XiaoMiSplashActivity extends Activity {
    private static String TAG = "YH-XiaoMiSplashActivity";
    private static String AD_TAG_ID = "";

    private MMAdSplash mAdSplash;
    private boolean canJump = false;
    /**
     * Splash load timeout handed to the SDK, replaced in onCreate by the intent extra.
     */
    private int timeout = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        BaseAdConfig baseAdConfig = (BaseAdConfig) YHConfigManager.getInstance().getConfig(XiaoMiAdService.class.getName());
        AD_TAG_ID = baseAdConfig.getSplashAdId();

        Log.d(TAG, "onCreate ID:" + AD_TAG_ID);

        // Without a "timeout" extra the default of 1000 is used.
        timeout = getIntent().getIntExtra("timeout", 1000);
        mAdSplash = new MMAdSplash(this, AD_TAG_ID);
        mAdSplash.onCreate();
        requestAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    /**
     * The first onResume only sets canJump; a resume after the ad already ended while paused
     * finishes the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (canJump) {
            goDummyHomePage();
        }
        canJump = true;
    }

    /**
     * 请求开屏广告
     */
    private void requestAd() {
        Log.d(TAG, "requestAd: ");
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.splashAdTimeOut = timeout;
        adConfig.setSplashActivity(this);
        adConfig.setSplashContainer(findViewById(R.id.splash_container));
        // Requires the slogan view's background to be a ColorDrawable, otherwise the cast throws.
        adConfig.sloganColor = ((ColorDrawable) findViewById(R.id.slogan_view_group).getBackground()).getColor();
        mAdSplash.load(adConfig,
                new MMAdSplash.SplashAdInteractionListener() {
                    @Override
                    public void onAdSkip() {
                        if (canJump) {
                            goDummyHomePage();
                        } else {
                            canJump = true;
                        }
                    }

                    // Load or display errors finish at once, without waiting on canJump.
                    @Override
                    public void onError(MMAdError mmAdError) {
                        Log.d(TAG, "onError: " + mmAdError);
                        goDummyHomePage();
                    }

                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "onAdShow: ");
                    }

                    @Override
                    public void onAdClicked() {
                        Log.d(TAG, "onAdClicked: ");
                    }

                    @Override
                    public void onAdDismissed() {
                        if (canJump) {
                            goDummyHomePage();
                        } else {
                            canJump = true;
                        }
                    }
                });
    }

    /**
     * 结束开屏页面
     */
    private void goDummyHomePage() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // 开屏页面不希望用户通过返回键退出，返回键无效
    }

}
