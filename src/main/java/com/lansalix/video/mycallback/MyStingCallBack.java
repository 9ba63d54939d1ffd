package com.lansalix.video.mycallback;

/**
 * Result of an HttpUtils picture upload, delivered on the main thread to the context that started
 * it.
 */
public interface MyStingCallBack {

    /** A plain upload (type 0) succeeded; json is the server reply. */
    void setStringRespone(String json);

    /** A snapshot upload (type 1) succeeded; the extras are the case data it was sent with. */
    void setStringRespone(String json, String caseNo, String IMEI, String userNo, String carNum, String photoTime);

    /**
     * The upload failed. type 1: the request failed (network or HTTP error); 2: the server refused
     * it or the picture could not be read; 3: the login has expired, so later uploads fail too.
     */
    void setError(int type, String path, String message);
}
