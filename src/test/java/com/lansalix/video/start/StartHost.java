package com.lansalix.video.start;

import android.app.Activity;
import android.app.Dialog;

import com.lansalix.video.DeviceCamera;
import com.lansalix.video.TestHost;
import com.lansalix.video.util.SpUtils;
import com.lansalix.video.video.NBMVideoFeeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start command (README, "Start command"): plays the uni-app host, calls one JS method of
 * NativeModule and prints the screens, texts, toasts, dialogs and callback values that follow.
 * Not a test: it asserts nothing, and the default test run leaves it out.
 * System properties: method, arg, seconds (8), server (host:port; default an in-process backend),
 * clicks (';'-separated texts to tap in turn, "#name" a view by its id name; "<hint>=text" types into a field), deny (true:
 * location and storage denied), prefs ('|'-separated key=value put into the app's preferences).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestHost.FixedGeocoder.class, DeviceCamera.class})
public class StartHost {
    private final Map<String, String> last = new HashMap<>();
    private final Deque<String> clicks = new ArrayDeque<>();
    private Activity shownFront;
    private int toasts, callbacks, intents;

    @Test
    public void start() throws Exception {
        String method = System.getProperty("method", "testSyncFunc");
        String arg = System.getProperty("arg", "");
        long seconds = Long.parseLong(System.getProperty("seconds", "8"));
        String server = System.getProperty("server", "");
        for (String c : System.getProperty("clicks", "").split(";")) {
            if (!c.isEmpty()) clicks.add(c);
        }
        TestHost h = TestHost.start(!Boolean.getBoolean("deny"), server.isEmpty() ? null : server);
        for (String pref : System.getProperty("prefs", "").split("\\|")) {
            int eq = pref.indexOf('=');
            if (eq > 0) SpUtils.putString(h.app, pref.substring(0, eq), pref.substring(eq + 1));
        }
        print("[server] " + SpUtils.getString(h.app, "businessAddress") + ":" + SpUtils.getString(h.app, "businessPort"));
        print("[call] " + method + "(" + arg + ")");
        try {
            Object result = h.call(method, arg);
            if (result != null) print("[return] " + result);
        } catch (Throwable t) {
            crash(t);
        }
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            try {
                h.idle(50);
                report(h);
                click(h);
            } catch (Throwable t) {
                crash(t);
            }
        }
        print("[end]");
        h.stop();
    }

    /** Prints what changed: the front screen, its texts, the open dialogs, new toasts, callbacks and intents. */
    private void report(TestHost h) {
        Activity front = h.front();
        if (front != shownFront) {
            shownFront = front;
            last.remove("texts");
            print("[screen] " + front.getClass().getName());
            // the call's time ticks only in a shown window
            if (front instanceof NBMVideoFeeActivity) TestHost.show(front);
        }
        show("texts", TestHost.texts(front.getWindow().getDecorView(), new ArrayList<>()));
        List<String> d = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) TestHost.texts(dialog.getWindow().getDecorView(), d);
        }
        show("dialog", d);
        List<String> shown = h.toasts();
        for (; toasts < shown.size(); toasts++) print("[toast] " + shown.get(toasts));
        for (; callbacks < h.callbacks.size(); callbacks++) print("[callback] " + h.callbacks.get(callbacks));
        for (; intents < h.intents.size(); intents++) {
            print("[intent] " + h.intents.get(intents).getAction() + " " + h.intents.get(intents).getData());
        }
    }

    private void show(String tag, List<String> texts) {
        String line = String.join(" | ", texts);
        if (!line.equals(last.getOrDefault(tag, ""))) print("[" + tag + "] " + (line.isEmpty() ? "(none)" : line));
        last.put(tag, line);
    }

    /** Taps (or types) the next entry of clicks once it can. */
    private void click(TestHost h) {
        String next = clicks.peek();
        if (next == null) return;
        int eq = next.startsWith("<") ? next.indexOf(">=") : -1;
        if (eq > 0 ? h.type(next.substring(1, eq), next.substring(eq + 2)) : h.click(next)) {
            print("[click] " + clicks.poll());
        }
    }

    private static void crash(Throwable t) {
        while (t.getCause() != null) t = t.getCause();
        StringBuilder sb = new StringBuilder("[crash] " + t);
        StackTraceElement[] st = t.getStackTrace();
        for (int i = 0; i < Math.min(6, st.length); i++) sb.append("\n    at ").append(st[i]);
        print(sb.toString());
    }

    private static synchronized void print(String line) {
        System.out.println(line);
    }
}
