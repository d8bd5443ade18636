/*
 * Holds one process-wide map from a service's class name to its config. A later register under the
 * same name replaces the earlier config.
 */
package com.pririzo.util;

import com.pririzo.config.BaseConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The configs that the services registered, each under its service's class name.
 */
public class YHConfigManager {
    private static final YHConfigManager instance = new YHConfigManager();
    private final Map<String, BaseConfig> configs = new ConcurrentHashMap<>();

    public static YHConfigManager getInstance() {
        return instance;
    }

    public void register(String name, BaseConfig config) {
        configs.put(name, config);
    }

    public BaseConfig getConfig(String name) {
        // Returns null when nothing was registered under name.
        return configs.get(name);
    }
}
