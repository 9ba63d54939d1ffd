package com.zhy.http.okhttp;

import okhttp3.OkHttpClient;

/** Stand-in for okhttputils' OkHttpUtils: holds the app's shared okhttp3 client. */
public class OkHttpUtils {
    private static OkHttpUtils instance;
    private final OkHttpClient client;

    private OkHttpUtils(OkHttpClient client) {
        this.client = client;
    }

    /** Makes the given client the shared one. */
    public static OkHttpUtils initClient(OkHttpClient client) {
        instance = new OkHttpUtils(client);
        return instance;
    }

    /** The instance of the last initClient (a default client when there was none). */
    public static OkHttpUtils getInstance() {
        return instance != null ? instance : initClient(new OkHttpClient());
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }
}
