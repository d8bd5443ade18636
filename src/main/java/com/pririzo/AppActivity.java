package com.pririzo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.pririzo.baseservice.YHBaseAdService;
import com.pririzo.config.YHConfigJson;

/**
 * The game's activity: shows the game's screen with the ad view and creates the ad service that
 * the YH config names, with that config's section. The game calls Login, QuitApp and the ad
 * service through it.
 */
public class AppActivity extends Activity {
    private View adView;
    private YHBaseAdService adService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        adView = findViewById(R.id.ad_view);
        YHConfigJson config = YHConfigJson.getInstance(this);
        try {
            adService = (YHBaseAdService) Class.forName(config.get("adService").getAsString())
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the ad service cannot be created", e);
        }
        adService.onCreate(this, savedInstanceState, config.get(config.get("adConfig").getAsString()));
    }

    public View getAdView() {
        return adView;
    }

    public YHBaseAdService getAdService() {
        return adService;
    }

    public void Login() {
    }

    public void QuitApp() {
        finish();
    }

    public void notifySdkInit() {
        adService.onSDKInit(this);
    }
}
