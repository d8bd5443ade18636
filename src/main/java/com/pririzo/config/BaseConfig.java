package com.pririzo.config;

/**
 * A channel's section of the YH config, as gson maps it.
 */
public class BaseConfig {
    protected String appId;
    protected String appSecret;

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
