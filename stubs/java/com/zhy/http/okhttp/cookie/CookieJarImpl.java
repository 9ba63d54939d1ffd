package com.zhy.http.okhttp.cookie;

import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/** Stand-in for okhttputils' CookieJarImpl: okhttp3's cookie jar over a cookie store. */
public class CookieJarImpl implements CookieJar {
    private final PersistentCookieStore store;

    /**
     * Unchecked here; okhttputils throws IllegalArgumentException for a null store.
     */
    public CookieJarImpl(PersistentCookieStore store) {
        this.store = store;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        store.add(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return store.get(url);
    }
}
