package com.lansalix.video.activity;

import android.view.View;
import android.view.ViewGroup;

import com.lansalix.video.TestHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.FixedGeocoder.class)
public class CaseScreensTest {
    private TestHost h;

    @After
    public void stop() {
        if (h != null) h.stop();
    }

    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " shown=" + v.isShown() + " vis=" + v.getVisibility() + " a=" + v.getAlpha() + " w=" + v.getWidth()
                + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }

    @Test
    public void debug() throws Exception {
        h = TestHost.start();
        h.call("gotoCaseDetail", "{\"account\":\"test01\",\"taskId\":\"T1002\"}");
        CaseParticularsActivity a = h.waitFor(CaseParticularsActivity.class, 5000);
        h.waitUntil(() -> h.texts().contains("RDAA202400000000000002"), 5000);
        a.findViewById(com.lansalix.video.R.id.urgentFlag_Tv).performClick();
        h.idle(1000);
        View d = a.getWindow().getDecorView();
        ViewGroup g = (ViewGroup) d;
        dump(g.getChildAt(g.getChildCount() - 1), "");
        System.out.println("CLICK " + h.click("是"));
        h.idle(2000);
        System.out.println(h.texts());
        System.out.println(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }
}
