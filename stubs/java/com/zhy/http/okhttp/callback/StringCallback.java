package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/** Stand-in for okhttputils' StringCallback: the answer to a request, delivered on the main thread. */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    /** The response body text. */
    public abstract void onResponse(String response, int id);
}
