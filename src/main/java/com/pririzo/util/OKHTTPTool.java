package com.pririzo.util;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP requests of the YH SDK.
 */
public class OKHTTPTool {
    /** The one client of all requests. */
    public static OkHttpClient client = new OkHttpClient();

    /**
     * Posts params form-encoded to url and hands the JSON answer, mapped to the response's type
     * argument, to onSuccess, or any failure to onError.
     */
    public static <T> void postwww(String url, Map<String, String> params, OKHttpDataResponse<T> response) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        Type type = ((ParameterizedType) response.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                response.onError(e);
            }

            @Override
            public void onResponse(Call call, Response answer) {
                T data;
                try (Response r = answer) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    data = new Gson().fromJson(r.body().string(), type);
                } catch (Exception e) {
                    response.onError(e);
                    return;
                }
                response.onSuccess(data);
            }
        });
    }
}
