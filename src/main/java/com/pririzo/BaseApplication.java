package com.pririzo;

import android.app.Application;

/**
 * Base of the channel applications: gives YHUserData the application context.
 */
public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        YHUserData.init(this);
    }
}
