package com.sohu.jch.rloud.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the Sohu RTC SDK's GestureView: a plain view over the video (no gestures are read). */
public class GestureView extends View {
    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
