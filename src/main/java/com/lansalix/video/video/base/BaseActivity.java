package com.lansalix.video.video.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the presenter-driven screens: builds the presenter before the subclass sets up its views
 * and releases it when the screen is destroyed.
 */
public abstract class BaseActivity extends FragmentActivity {

    private BasePresent present;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        present = initPresent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        present.onDestroy();
    }

    /** Builds this screen's presenter. */
    protected abstract BasePresent initPresent();
}
