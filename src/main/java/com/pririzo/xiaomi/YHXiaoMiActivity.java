/*
 * Runs the Xiaomi game-center login for this activity and handles exit. onCreate loads the config
 * and opens a splash screen. Login either starts the SDK login at once or first asks for the
 * phone-state permission, and login then runs from onRequestPermissionsResult. A successful login
 * stores the session id and posts a signed appId/session/uid form to the validation endpoint,
 * which only logs the result. A non-empty session makes the back key and QuitApp go through the
 * SDK exit flow.
 */
package com.pririzo.xiaomi;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.pririzo.AppActivity;
import com.pririzo.YHUserData;
import com.pririzo.config.BaseConfig;
import com.pririzo.util.OKHTTPTool;
import com.pririzo.util.OKHttpDataResponse;
import com.pririzo.util.YHConfigManager;

import java.util.HashMap;

public class YHXiaoMiActivity extends AppActivity {

    private static String TAG = "YH-YHXiaoMiActivity";
    AppActivity mThisActivity;
    /**
     * Set only when a login succeeds. A non-empty value marks the user as logged in and decides
     * how exit works.
     */
    private String session;
    BaseConfig baseConfig;
    static final String xiaomiLoginUrl = "https://mis.migc.xiaomi.com/api/biz/service/loginvalidate";
    /**
     * Matched in onRequestPermissionsResult so that only this permission request triggers the
     * login.
     */
    static int REQUESTCODE = 1133;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mThisActivity = this;
        // The config is looked up by the ad service class name, not by this activity's name. Its
        // appId and secret are later used to sign the request.
        baseConfig = YHConfigManager.getInstance().getConfig(XiaoMiAdService.class.getName());
        Log.d(TAG, "onCreate: " + baseConfig.getAppId());
        startActivity(new Intent(this, XiaoMiSplashActivity.class));
    }

    @Override
    public void Login() {
        super.Login();
        Log.d(TAG, "Login: notifySdkInit");
        // The agreement flag is written to storage only the first time it flips to true.
        if (!YHUserData.getInstance().isAgreement()) {
            YHUserData.getInstance().setAgreement(true);
            YHUserData.getInstance().writeData();
        }
        // If the permission is already granted, login starts now. Otherwise it waits for the
        // permission result callback.
        if (ActivityCompat.checkSelfPermission(mThisActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            runLogin();
        } else {
            //没有权限时先申请，结果在onRequestPermissionsResult中处理
            Log.d(TAG, "READ_PHONE_STATE: 请求权限");
            ActivityCompat.requestPermissions(mThisActivity, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUESTCODE);

        }
        // Runs in both branches right after the permission check, without waiting for login to
        // finish.
        notifySdkInit();
    }
    void runLogin() {
        Log.d(TAG, "runLogin: ");
        MiCommplatform.getInstance().onUserAgreed(this);
        MiCommplatform.getInstance().miLogin(this, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                // Every code except 0 and -18006 calls runLogin again, so the login UI reopens.
                switch (code) {
                    case 0:
                        // 请以sessionid的方式到您的服务器获取用户信息,切勿以uid的方式登陆
                        miAccountInfo.getUid();
                        Log.d(TAG, "登录成功: ");
                        // The session is stored before the validation request, so exit handling
                        // works even if that request fails.
                        session = miAccountInfo.getSessionId();
                        // A failure in signing or posting is caught and logged here, so it does
                        // not escape the SDK callback.
                        try {
                            getPlayerInfo(miAccountInfo.getUid(), session);
                        } catch (Exception e) {
                            Log.d(TAG, "getPlayerInfo: " + e.getMessage());
                        }
                        break;
                    case -102:
                        // 登陆失败
                        Log.d(TAG, "登陆失败: ");
                        runLogin();
                        break;
                    case -12:
                        // 取消登录
                        Log.d(TAG, "取消登录: ");
                        runLogin();
                        break;
                    case -18006:
                        // 不处理
                        break;
                    default:
                        // 登录失败
                        Log.d(TAG, "登录失败default: ");
                        runLogin();
                        break;

                }
            }
        });

    }
    void getPlayerInfo(String uid,String session) throws Exception {
        if (baseConfig == null) {
            Log.d(TAG, "getPlayerInfo: baseConfig is null");
            return;
        }
        HashMap<String,String> params = new HashMap<>();
        params.put("appId",baseConfig.getAppId());
        params.put("session",session);
        params.put("uid",uid);

        // The signed text lists the fields in alphabetical key order as a query string, e.g.
        // appId=A, session=S, uid=U gives "appId=A&session=S&uid=U". The HMAC-SHA1 key is the app
        // secret.
        String  encryptStr = "appId=" + baseConfig.getAppId() + "&session=" + session + "&uid=" + uid;
        Log.d(TAG, "getPlayerInfo: encryStr: " + encryptStr);
        String encryData = XiaoMiUtil.HmacSHA1Encrypt(encryptStr, baseConfig.getAppSecret());
        params.put("signature",encryData);

        // The response is parsed into XiaoMiPlayerInfoResponse. Both callbacks only log and change
        // no state.
        OKHTTPTool.postwww(xiaomiLoginUrl, params, new OKHttpDataResponse<XiaoMiPlayerInfoResponse>() {
            @Override
            public void onError(Exception ex) {
                Log.d(TAG, "onError: " +ex.getMessage());
            }

            @Override
            public void onSuccess(XiaoMiPlayerInfoResponse data) {
                Log.d(TAG, "onSuccess: data: " + data.toString());
                // A value of 408 or 409 is logged as an unverified minor. Any other value is
                // logged as adult.
                if (data.adult == 408 ||data.adult == 409) {

                    Log.d(TAG, "onSuccess: 未成年，未实名");
                } else {
                    Log.d(TAG, "onSuccess: 成年");
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is taken over only while logged in. Returning true consumes the event;
        // otherwise the default handling applies.
        if(keyCode  == KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(session)){
            MiCommplatform.getInstance().miAppExit(this, new OnExitListner() {

                @Override
                public void onExit(int code) {
                    // The process is killed only for code 10001. Any other code leaves the app
                    // running.
                    if (code == 10001) {
                        Log.d(TAG, "onExit: ");
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult: " + requestCode);
        // Login continues whether or not the permission was granted.
        if (requestCode == REQUESTCODE) {
            //无论是否授权都继续登录
            runLogin();

        }
    }
    @Override
    public void QuitApp() {
        // Works like the back key: a logged-in user goes through the SDK exit flow, otherwise the
        // activity just finishes.
        if(!TextUtils.isEmpty(session)){
            MiCommplatform.getInstance().miAppExit(this, new OnExitListner() {

                @Override
                public void onExit(int code) {
                    Log.e("errorCode===",""+code);
                    if (code == 10001) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            });
        }
        else {
            finish();
        }
    }
}
