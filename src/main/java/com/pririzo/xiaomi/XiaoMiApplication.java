/*
 * Builds the game-center SDK app info from the "xiaomi" section of the app's config at process
 * start and initializes that SDK with it; the info is kept in the static appInfo field.
 */
package com.pririzo.xiaomi;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.pririzo.BaseApplication;
import com.pririzo.config.BaseAdConfig;
import com.pririzo.config.YHConfigJson;

import java.util.List;

public class XiaoMiApplication extends BaseApplication {

    private static String TAG = "YH-XiaoMiApplication";
    public static MiAppInfo appInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        // getBaseConfig's result is used without a null check, so the config must contain this
        // section.
        YHConfigJson instance = YHConfigJson.getInstance(this);
        BaseAdConfig baseConfig = instance.getBaseConfig("xiaomi", BaseAdConfig.class);
        Log.d(TAG, "onCreate: "+baseConfig.getAppId());

        appInfo = new MiAppInfo();
        appInfo.setAppId(baseConfig.getAppId());
        appInfo.setAppKey(baseConfig.getAppKey());

        //初始化SDK
        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> arg0, int code) {
                Log.d(TAG, "Init success");
            }

            @Override
            public void onMiSplashEnd() {
            }
        });
    }
}
