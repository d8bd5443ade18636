/*
 * Stand-in for the Mi game-center SDK, which cannot be had here: it signs no one in. Each call
 * answers on the main thread, as the SDK would. Login answers 0 with a new account and exit
 * answers 10001 (exit confirmed), unless a test's own call has set the next code.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.ArrayList;
import java.util.UUID;

public class MiCommplatform {
    private static final MiCommplatform instance = new MiCommplatform();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static MiAppInfo appInfo;
    private static Integer nextLoginCode;
    private static Integer nextExitCode;
    private boolean userAgreed;

    public static MiCommplatform getInstance() {
        return instance;
    }

    public static void Init(Context context, MiAppInfo info, OnInitProcessListener listener) {
        appInfo = info;
        instance.userAgreed = false;
        main.post(() -> listener.finishInitProcess(new ArrayList<>(), 0));
    }

    public MiAppInfo getAppInfo() {
        return appInfo;
    }

    /** For tests: the code that the next miLogin answers with. */
    public static void setNextLoginCode(int code) {
        nextLoginCode = code;
    }

    /** For tests: the code that the next miAppExit answers with. */
    public static void setNextExitCode(int code) {
        nextExitCode = code;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public boolean isUserAgreed() {
        return userAgreed;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        int code = nextLoginCode == null ? 0 : nextLoginCode;
        nextLoginCode = null;
        MiAccountInfo account = code == 0 ? new MiAccountInfo(String.valueOf(System.nanoTime()), UUID.randomUUID().toString()) : null;
        main.post(() -> listener.finishLoginProcess(code, account));
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        int code = nextExitCode == null ? 10001 : nextExitCode;
        nextExitCode = null;
        main.post(() -> listener.onExit(code));
    }
}
