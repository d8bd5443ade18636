/*
 * Robolectric tests of the main activity's Mi login: the agreement and permission steps, the
 * result codes, the signed player-info request and the exit paths. setUp swaps OKHTTPTool's shared
 * client for one whose interceptor sends every request to a local MockWebServer, so each case
 * scripts the player-info answers. Login attempts and answers are found through exact log lines
 * under the activity's tag.
 */
package com.pririzo.xiaomi;

import static com.pririzo.xiaomi.AppTest.idle;
import static com.pririzo.xiaomi.AppTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.KeyEvent;

import com.pririzo.YHUserData;
import com.pririzo.util.OKHTTPTool;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/** Login, the player-info check and exit. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String TAG = "YH-YHXiaoMiActivity";
    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private YHXiaoMiActivity main;

    @Before
    public void setUp() {
        // The login-validate request goes to the local server instead of the Mi host.
        OKHTTPTool.client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().url(server.url("/loginvalidate")).build())).build();
        main = AppTest.launch();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private long logins() {
        // Each login attempt is counted by its exact log line.
        return ShadowLog.getLogsForTag(TAG).stream().filter(log -> log.msg.equals("runLogin: ")).count();
    }

    private static void await(String message) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 s, because OkHttp delivers the answer on its own
        // thread, not on the main looper.
        for (int i = 0; i < 100 && !logged(TAG, message); i++) {
            Thread.sleep(50);
        }
        // Passing message as the assertion text names the missing line when the check fails.
        assertTrue(message, logged(TAG, message));
    }

    @Test
    public void loginSavesTheAgreementAsksForThePermissionAndLogsInOnEitherAnswer() {
        main.Login();
        assertTrue(((XiaoMiAdService) main.getAdService()).isInited);
        // Login asked for a permission, and no login has started yet.
        assertEquals(1133, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(0, logins());
        // Calling onCreate again re-runs YHUserData.init, which drops the instance, so getInstance
        // rereads the preferences; true there shows that Login saved the agreement.
        app.onCreate(); // a restart reads YHUserData afresh
        assertTrue(YHUserData.getInstance().isAgreement());
        // Even a denied answer goes on to log in.
        main.onRequestPermissionsResult(1133, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(MiCommplatform.getInstance().isUserAgreed());
        idle();
        assertTrue(logged(TAG, "登录成功: "));

        // With the permission already granted, Login logs in at once and asks for nothing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowLog.clear();
        main.Login();
        assertEquals(1, logins());
        assertFalse(logged(TAG, "READ_PHONE_STATE: 请求权限"));
    }

    @Test
    public void loginResultCodes() {
        MiCommplatform.setNextLoginCode(-18006);
        main.runLogin();
        idle();
        assertEquals(1, logins());
        main.QuitApp(); // no session: the activity just finishes
        assertTrue(main.isFinishing());

        // For each of these codes the login line appears twice, against once for -18006, and
        // QuitApp no longer finishes the activity.
        for (int code : new int[]{-102, -12, 7}) {
            main = AppTest.launch();
            ShadowLog.clear();
            MiCommplatform.setNextLoginCode(code);
            main.runLogin();
            idle();
            assertEquals(2, logins());
            MiCommplatform.setNextExitCode(0);
            main.QuitApp(); // the session was kept: the exit dialog answers instead
            idle();
            assertFalse(main.isFinishing());
        }
    }

    @Test
    public void playerInfoCheckPostsTheSignedSessionAndLogsTheAnswer() throws Exception {
        assertEquals("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79",
                XiaoMiUtil.HmacSHA1Encrypt("what do ya want for nothing?", "Jefe")); // RFC 2202
        // The server answers in order, one answer per login. 408 and 409 give the same logged
        // message, and 1 gives another. The 500 status fails OKHTTPTool's isSuccessful check and
        // reaches onError as HTTP 500.
        server.enqueue(new MockResponse().setBody("{\"adult\":408}"));
        server.enqueue(new MockResponse().setBody("{\"adult\":409}"));
        server.enqueue(new MockResponse().setBody("{\"adult\":1}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        for (String answer : new String[]{"onSuccess: 未成年，未实名", "onSuccess: 未成年，未实名", "onSuccess: 成年", "onError: HTTP 500"}) {
            ShadowLog.clear();
            main.runLogin();
            idle();
            await(answer);
        }
        // takeRequest returns the first recorded request; its form body is split on & and =, and
        // each value is URL-decoded.
        Map<String, String> form = Arrays.stream(server.takeRequest().getBody().readUtf8().split("&"))
                .map(pair -> pair.split("=", 2))
                .collect(Collectors.toMap(pair -> pair[0], pair -> URLDecoder.decode(pair[1], StandardCharsets.UTF_8)));
        assertEquals(main.baseConfig.getAppId(), form.get("appId"));
        // The signature is the HMAC-SHA1 of appId, session and uid, joined in that order and keyed
        // with the app secret.
        assertEquals(XiaoMiUtil.HmacSHA1Encrypt("appId=" + form.get("appId") + "&session=" + form.get("session")
                + "&uid=" + form.get("uid"), main.baseConfig.getAppSecret()), form.get("signature"));
    }

    @Test
    public void exitOpensTheMiDialogOnlyWithASession() {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(down);
        main.dispatchKeyEvent(up);
        assertTrue(main.isFinishing()); // no session: back keeps its default handling

        main = AppTest.launch();
        main.runLogin();
        idle();
        // The back key and QuitApp are checked the same way. With exit code 0 scripted, the first
        // call leaves the process alive, and the second call kills it. The activity never finishes
        // in either case.
        for (Runnable exit : new Runnable[]{() -> assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, down)), main::QuitApp}) {
            // Cleared so that each round checks only its own kill.
            ShadowProcess.clearKilledProcesses();
            MiCommplatform.setNextExitCode(0);
            exit.run();
            idle();
            assertFalse(ShadowProcess.wasKilled(Process.myPid()));
            exit.run();
            idle();
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            assertFalse(main.isFinishing());
        }
    }
}
