package io.dcloud.feature.uniapp.common;

import android.content.Intent;

import io.dcloud.feature.uniapp.UniSDKInstance;

/** Stand-in for the uni-app SDK's UniModule (the host program provides the real one). */
public abstract class UniModule {
    /** Set by the host before it calls the module's JS methods. */
    public UniSDKInstance mUniSDKInstance;

    /** The last result that reached the host: {requestCode, resultCode, data}; null if none. */
    public Object[] lastResult;

    /** Results the module does not handle end here: the host owns them. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        lastResult = new Object[]{requestCode, resultCode, data};
    }
}
