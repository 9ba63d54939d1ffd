package io.dcloud.feature.uniapp;

import android.content.Context;

/** Stand-in for the uni-app SDK's module instance: the host builds it and sets it on each module. */
public class UniSDKInstance {
    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    /** The host page's context (an Activity when a page is shown). */
    public Context getContext() {
        return context;
    }
}
