package com.lansalix.video.video.base;

/**
 * Presenter of a {@link BaseActivity} screen: started by its screen, released when the screen goes.
 */
public interface BasePresent {

    /** (Re)starts the presenter's work, e.g. after the network came back. */
    void onStart();

    /** Releases what the presenter holds; called when its screen is destroyed. */
    void onDestroy();
}
