/*
 * Robolectric tests of app start. The manifest's Application sets up the Mi SDK from the config,
 * and the launcher activity registers its ad config and starts the splash. The splash finishes
 * when its ad ends, is skipped or fails to load. The static helpers launch the main activity, copy
 * the config's xiaomi section, run queued main-looper tasks and search the captured log, and
 * AdServiceTest and LoginTest reuse them.
 */
package com.pririzo.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.pririzo.config.BaseAdConfig;
import com.pririzo.config.YHConfigJson;
import com.pririzo.util.YHConfigManager;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** App start, the main screen and the splash ad. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /** The launcher activity of the manifest, started as Android starts it. */
    static YHXiaoMiActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest really launches YHXiaoMiActivity before that class is built
        // directly with the launch intent.
        assertEquals(YHXiaoMiActivity.class.getName(), launch.getComponent().getClassName());
        // setup drives create, start, postCreate, resume and visible, so the activity is resumed
        // when it is returned.
        return Robolectric.buildActivity(YHXiaoMiActivity.class, launch).setup().get();
    }

    /** The "xiaomi" section of the config asset, to change for one case. */
    static JsonObject section() {
        // deepCopy keeps a case's changes away from the cached YHConfigJson.
        return YHConfigJson.getInstance(RuntimeEnvironment.getApplication()).get("xiaomi").deepCopy().getAsJsonObject();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean logged(String tag, String message) {
        // Matches the whole message, not a prefix.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void applicationInitialisesTheMiSdkFromTheConfig() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof XiaoMiApplication);
        BaseAdConfig config = YHConfigJson.getInstance(RuntimeEnvironment.getApplication())
                .getBaseConfig("xiaomi", BaseAdConfig.class);
        // assertSame checks that it is the same object, not only equal values.
        assertSame(XiaoMiApplication.appInfo, MiCommplatform.getInstance().getAppInfo());
        assertEquals(config.getAppId(), XiaoMiApplication.appInfo.getAppId());
        assertEquals(config.getAppKey(), XiaoMiApplication.appInfo.getAppKey());
        // The log is checked only after idle has run the queued tasks.
        idle();
        assertTrue(logged("YH-XiaoMiApplication", "Init success"));
    }

    @Test
    public void mainScreenRegistersTheAdConfigAndOpensTheSplash() {
        YHXiaoMiActivity main = launch();
        assertTrue(main.getAdService() instanceof XiaoMiAdService);
        // Looked up under the service's class name, which is how YHBaseAdService.onCreate
        // registers it.
        String appId = YHConfigManager.getInstance().getConfig(XiaoMiAdService.class.getName()).getAppId();
        assertEquals(section().get("appId").getAsString(), appId);
        assertTrue(logged("YH-YHXiaoMiActivity", "onCreate: " + appId));
        assertTrue(main.getAdView().findViewById(R.id.bannerContainer) instanceof ViewGroup);
        assertEquals(XiaoMiSplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void adEnds() {
        // Advances the looper clock by the splash ad's show time and runs every task that falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MMAdSplash.SHOW_MILLIS));
    }

    private static ActivityController<XiaoMiSplashActivity> splash(YHXiaoMiActivity main) {
        // getNextStartedActivity removes the intent it returns, so each splash needs its own
        // launch.
        return Robolectric.buildActivity(XiaoMiSplashActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void splashShowsTheAdAndFinishesOnDismiss() {
        XiaoMiSplashActivity splash = splash(launch()).setup().get();
        // The ad's view was added to the splash container.
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
        assertFalse(splash.isFinishing());
        adEnds();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashSkipFinishesOnlyOnceCanJumpAllows() {
        MMAdSplash.setSkipNext(true);
        ActivityController<XiaoMiSplashActivity> controller = splash(launch()).create();
        adEnds();
        // Created but not resumed, the splash does not finish when the skipped ad ends; resuming
        // it finishes it.
        assertFalse(controller.get().isFinishing());
        controller.start().resume();
        assertTrue(controller.get().isFinishing());

        MMAdSplash.setSkipNext(true);
        controller = splash(launch()).setup().pause();
        adEnds();
        // Paused after setup, it likewise waits until it is resumed.
        assertFalse(controller.get().isFinishing());
        controller.resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void splashFinishesAtOnceOnALoadError() {
        YHXiaoMiActivity main = launch();
        JsonObject noSplashId = section();
        noSplashId.addProperty("splashAdId", "");
        // The fresh service replaces the launched one's config in YHConfigManager under the same
        // class name, now with an empty splashAdId.
        new XiaoMiAdService().onCreate(main, null, noSplashId);
        ActivityController<XiaoMiSplashActivity> controller = splash(main).create();
        idle();
        // A load error must finish the splash without waiting for a show time.
        assertTrue(controller.get().isFinishing());
    }
}
