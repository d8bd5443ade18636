/*
 * Robolectric tests of the ad service behind the launched main activity. Each case records, in
 * order, the events the service reports through the listener, and checks them against the
 * service's fields and availability answers. Cases that need another config build a fresh service
 * from a copy of the section with some members changed. Ad answers arrive as posted main-looper
 * tasks, so the tests call idle before they assert.
 */
package com.pririzo.xiaomi;

import static com.pririzo.xiaomi.AppTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ad start, banner, interstitial and rewarded video, heard by the game's listener. */
@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {
    /**
     * JUnit makes a new test instance for each case, so every case starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private YHXiaoMiActivity main;
    private XiaoMiAdService ads;
    private ViewGroup bannerContainer;

    @Before
    public void setUp() {
        main = AppTest.launch();
        ads = (XiaoMiAdService) main.getAdService();
        // events::add fits YHAdListener because it takes a String; its boolean result is dropped.
        ads.setListener(events::add);
        bannerContainer = main.getAdView().findViewById(R.id.bannerContainer);
    }

    /** Another started service on the main screen, with a changed config section. */
    private XiaoMiAdService service(JsonObject section) {
        XiaoMiAdService service = new XiaoMiAdService();
        service.onCreate(main, null, section);
        service.setListener(events::add);
        // idle runs the posted load answers before the service is returned.
        service.onSDKInit(main);
        idle();
        return service;
    }

    @Test
    public void adStartInitialisesTheMediationSdkOnceAndLoadsEachFormat() {
        // The check is relative, so it holds whatever the count was before this case.
        int inits = MiMoNewSdk.getInitCount();
        main.notifySdkInit();
        // The second call must not start the SDK again: the count rises by exactly one.
        main.notifySdkInit();
        assertEquals(inits + 1, MiMoNewSdk.getInitCount());
        idle();
        assertNotNull(ads.mBannerAd);
        assertTrue(ads.isInterstitialAdAvailableForTag("", main));
        assertTrue(ads.isIncentivizedAdAvailableForTag("", main));
    }

    @Test
    public void formatsWhoseFlagIsOffAreNeitherCreatedNorShown() {
        JsonObject off = AppTest.section();
        for (String flag : new String[]{"openBannerAd", "openInterstitialAd", "openRewardAd"}) {
            off.addProperty(flag, false);
        }
        // With every flag off, no ad object is created and every show or hide call must do
        // nothing: no event, and the container stays VISIBLE instead of going GONE.
        XiaoMiAdService none = service(off);
        assertNull(none.mAdBanner);
        assertNull(none.mAdInterstitial);
        assertNull(none.mAdReward);
        none.showBanner(true, "", main);
        none.hideBanner(main);
        none.showInterstitialAdForTag("", main);
        none.showIncentivizedAdForTag("", main);
        idle();
        assertEquals(View.VISIBLE, bannerContainer.getVisibility());
        assertFalse(none.isInterstitialAdAvailableForTag("", main));
        assertFalse(none.isIncentivizedAdAvailableForTag("", main));
        assertTrue(events.isEmpty());
    }

    @Test
    public void bannerLoadsFirstThenShowsInItsContainerAndHides() {
        main.notifySdkInit();
        ads.showBanner(true, "", main); // none loaded yet: this only loads one
        idle();
        assertNotNull(ads.mBannerAd);
        assertEquals(0, bannerContainer.getChildCount());
        ads.showBanner(true, "", main);
        idle();
        assertEquals(1, bannerContainer.getChildCount());
        assertEquals(List.of("onBannerWasShowed"), events);
        // Hiding removes the view and sets the container GONE; a later show must make it VISIBLE
        // again.
        ads.hideBanner(main);
        assertEquals(0, bannerContainer.getChildCount());
        assertEquals(View.GONE, bannerContainer.getVisibility());
        ads.showBanner(true, "", main); // the hidden banner was destroyed: this loads a new one
        idle();
        ads.showBanner(true, "", main);
        idle();
        assertEquals(1, bannerContainer.getChildCount());
        assertEquals(View.VISIBLE, bannerContainer.getVisibility());
        // Each real show reports once, and the two load-only calls report nothing.
        assertEquals(List.of("onBannerWasShowed", "onBannerWasShowed"), events);
    }

    @Test
    public void interstitialIsShownOnceAndReloadedOnClose() {
        main.notifySdkInit();
        idle();
        // Each event is heard with whether an interstitial is available then.
        ads.setListener(event -> events.add(event + " " + ads.isInterstitialAdAvailableForTag("", main)));
        ads.showInterstitialAdForTag("", main);
        idle();
        // Availability is false at both events, even at the close, and becomes true only after the
        // reload that follows the close has been answered.
        assertEquals(List.of("onInterstitialWasShowed false", "onInterstitialWasClosed false"), events);
        assertTrue(ads.isInterstitialAdAvailableForTag("", main));
    }

    @Test
    public void interstitialLoadErrorRetriesOnTheUiThreadWithDoublingDelays() throws Exception {
        JsonObject noId = AppTest.section();
        // An empty id makes the load answer with an error, so the retry path runs.
        noId.addProperty("interstitialAdId", "");
        XiaoMiAdService failing = service(noId);
        long failed = System.currentTimeMillis();
        assertEquals(2000, failing.mInterRetryDelay);
        failing.mFullScreenInterstitialAdListener.onFullScreenInterstitialAdLoaded(null); // no ad: only logged
        assertEquals(2000, failing.mInterRetryDelay);
        // Waits in real time until the retry task reaches the main looper, giving up after 10 s.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() - failed < 10000) {
            Thread.sleep(20);
        }
        // 1900 rather than 2000 leaves room for timer slack.
        assertTrue(System.currentTimeMillis() - failed >= 1900);
        assertEquals(2000, failing.mInterRetryDelay); // the retry waits for the UI thread
        idle();
        // Running the retry doubles the delay for the next failure, from 2000 to 4000.
        assertEquals(4000, failing.mInterRetryDelay);
    }

    @Test
    public void rewardedVideoRewardsBeforeCloseAndIsReloaded() {
        main.notifySdkInit();
        idle();
        // Kept to prove that the reward ad is replaced after the close, not reused.
        MMRewardVideoAd first = ads.mRewardAd.getValue();
        ads.setListener(event -> events.add(event + " " + ads.isIncentivizedAdAvailableForTag("", main)));
        ads.showIncentivizedAdForTag("", main);
        idle();
        // Completed arrives between Showed and Closed, so the reward can be granted before the
        // close.
        assertEquals(List.of("onRewardedVideoWasShowed false", "onRewardedVideoWasCompleted false",
                "onRewardedVideoWasClosed false"), events);
        assertNotSame(first, ads.mRewardAd.getValue());
        assertTrue(ads.isIncentivizedAdAvailableForTag("", main));
    }
}
