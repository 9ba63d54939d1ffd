package com.lansalix.video.util;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts form maps to the business server as a JSON body, through the shared OkHttp client (its
 * cookie jar keeps the login session). Results arrive on the main thread; an HTTP error status
 * counts as an error.
 */
public class MyOkHttp {

    /** The login token, sent by the callers with uploads. */
    public static String token = "";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Result of {@link #postString(String, Map, MyOkCallBack)}. */
    public interface MyOkCallBack {
        void error(Exception e);

        void successful(String response);
    }

    public static void postString(String url, Map<String, String> params, MyOkCallBack callBack) {
        post(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callBack.error(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (response.isSuccessful()) {
                    MAIN.post(() -> callBack.successful(body));
                } else {
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    public static void postString(String url, Map<String, String> params, StringCallback callBack) {
        post(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callBack.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (response.isSuccessful()) {
                    MAIN.post(() -> callBack.onResponse(body, 0));
                } else {
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    private static void post(String url, Map<String, String> params, Callback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url)
                    .post(RequestBody.create(JSON, new JSONObject(params).toString())).build();
        } catch (IllegalArgumentException e) {
            // A malformed URL (e.g. no server address set yet) fails like a network error.
            callback.onFailure(null, new IOException(e.getMessage(), e));
            return;
        }
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(callback);
    }
}
