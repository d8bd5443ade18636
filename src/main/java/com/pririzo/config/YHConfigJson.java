/*
 * Parses the asset yh_config.json once per process into a JsonObject and serves its top-level
 * members. get returns them raw, and getBaseConfig maps them with Gson into a BaseConfig subtype.
 */
package com.pririzo.config;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The YH config, read once from the asset yh_config.json.
 */
public class YHConfigJson {
    private static YHConfigJson instance;
    private final JsonObject root;

    private YHConfigJson(JsonObject root) {
        this.root = root;
    }

    public static synchronized YHConfigJson getInstance(Context context) {
        // Only the first call reads the asset; later calls ignore their context.
        if (instance == null) {
            try (Reader reader = new InputStreamReader(context.getAssets().open("yh_config.json"), StandardCharsets.UTF_8)) {
                // getAsJsonObject throws if the top level of the file is not an object.
                instance = new YHConfigJson(JsonParser.parseReader(reader).getAsJsonObject());
            } catch (IOException e) {
                throw new IllegalStateException("yh_config.json cannot be read", e);
            }
        }
        return instance;
    }

    public JsonElement get(String name) {
        // Returns null when the member is absent.
        return root.get(name);
    }

    public <T extends BaseConfig> T getBaseConfig(String name, Class<T> type) {
        return new Gson().fromJson(get(name), type);
    }
}
