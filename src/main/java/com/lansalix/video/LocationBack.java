package com.lansalix.video;

/**
 * The answer channel handed to {@link VideoListener#onLocation}: the listener reports its result
 * through it.
 */
public interface LocationBack {

    void callBack(String result);
}
