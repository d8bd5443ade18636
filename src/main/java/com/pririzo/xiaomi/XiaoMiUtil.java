/*
 * Computes HMAC-SHA1 signatures as hex; the login check signs its form fields with the app secret
 * through it.
 */
package com.pririzo.xiaomi;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class XiaoMiUtil {
    /**
     * Lower-case hex of the HMAC-SHA1 of data keyed with key, both UTF-8.
     */
    public static String HmacSHA1Encrypt(String data, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
            // %02x keeps each byte's leading zero, so the 20-byte digest gives 40 characters, and
            // -1 prints as ff.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
