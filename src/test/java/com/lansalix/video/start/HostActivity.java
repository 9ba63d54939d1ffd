/*
 * Gives NativeModule a live Activity: onCreate binds a UniSDKInstance to this activity, and each
 * activity result is handed on to module.onActivityResult.
 */
package com.lansalix.video.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lansalix.video.NativeModule;

import io.dcloud.feature.uniapp.UniSDKInstance;

/** Plays the uni-app host page: holds a NativeModule whose instance context is this Activity. */
public class HostActivity extends Activity {
    public final NativeModule module = new NativeModule();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The module exists from construction, but its instance context is set only once onCreate
        // runs.
        module.mUniSDKInstance = new UniSDKInstance(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        module.onActivityResult(requestCode, resultCode, data);
    }
}
