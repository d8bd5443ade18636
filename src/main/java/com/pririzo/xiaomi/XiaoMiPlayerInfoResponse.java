package com.pririzo.xiaomi;

/**
 * Answer of the Mi login-validate request.
 */
public class XiaoMiPlayerInfoResponse {
    public int adult;

    @Override
    public String toString() {
        return "XiaoMiPlayerInfoResponse{adult=" + adult + "}";
    }
}
