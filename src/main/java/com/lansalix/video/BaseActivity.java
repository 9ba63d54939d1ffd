/*
 * Base activity that gives subclasses a white status bar with light-mode icons and tracks each
 * instance in the shared MyActivityManager stack. onCreate hides the title bar before the
 * superclass runs, styles the bar, then pushes the activity. onDestroy pops it, so each pushed
 * instance is removed when destroyed.
 */
package com.lansalix.video;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.BarUtils;
import com.lansalix.video.util.MyActivityManager;
import com.lansalix.video.util.SystemUtils;

/**
 * Description：activity基类
 */

public class BaseActivity extends FragmentActivity {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyActivityManager.getInstance().popActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SystemUtils.hideTitleBar(this);
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarLightMode(this, true);
        BarUtils.setStatusBarColor(this, Color.WHITE);
        MyActivityManager.getInstance().pushActivity(this);
    }
}
