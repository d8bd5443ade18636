package com.pririzo.util;

/**
 * Answer of an OKHTTPTool request: the JSON body mapped to T, or the failure.
 */
public interface OKHttpDataResponse<T> {
    void onError(Exception ex);

    void onSuccess(T data);
}
