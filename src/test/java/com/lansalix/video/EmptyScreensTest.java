package com.lansalix.video;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.lansalix.cis.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The WeChat callback screen (the host's behaviour) and the empty screen start and stay. */
@RunWith(RobolectricTestRunner.class)
public class EmptyScreensTest {

    @Test
    public void wxEntryAndTestActivityStart() {
        for (Class<? extends Activity> screen : java.util.Arrays.asList(WXEntryActivity.class, TestActivity.class)) {
            assertFalse(Robolectric.buildActivity(screen).setup().get().isFinishing());
        }
    }
}
