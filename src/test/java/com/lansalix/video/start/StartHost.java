package com.lansalix.video.start;

import static android.Manifest.permission.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.lansalix.video.NativeModule;
import com.lansalix.video.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import stubserver.BackendServer;

/**
 * The start command (README, "Start command"): plays the uni-app host, calls one JS method of
 * NativeModule and prints the screens, texts, toasts, dialogs and callback values that follow.
 * Not a test: it asserts nothing, and the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartHost.FixedGeocoder.class)
public class StartHost {
    static final double LAT = 31.2304, LON = 121.4737;
    static final String ADDRESS = "上海市黄浦区人民广场";

    private final Application app = RuntimeEnvironment.getApplication();
    /** Started screens, the front one last. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Screen started for a result -> {the screen that started it, its intent}. */
    private final Map<Activity, Object[]> starters = new HashMap<>();
    private final Map<String, String> last = new HashMap<>();
    private final Deque<String> clicks = new ArrayDeque<>();
    private Activity shownFront;
    private int toasts;

    @Test
    public void start() throws Exception {
        String method = System.getProperty("method", "testSyncFunc");
        String arg = System.getProperty("arg", "");
        long seconds = Long.parseLong(System.getProperty("seconds", "8"));
        String server = System.getProperty("server", "");
        for (String c : System.getProperty("clicks", "").split(";")) {
            if (!c.isEmpty()) clicks.add(c);
        }
        shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO);
        if (!Boolean.getBoolean("deny")) {
            shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION,
                    WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        }
        LocationManager lm = (LocationManager) app.getSystemService(LocationManager.class);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(LAT);
            fix.setLongitude(LON);
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).setProviderEnabled(provider, true);
            shadowOf(lm).setLastKnownLocation(provider, fix);
        }

        BackendServer backend = null;
        if (server.isEmpty()) {
            backend = BackendServer.start(0);
            server = "127.0.0.1:" + backend.getPort();
        }
        int colon = server.lastIndexOf(':');
        // the keys DialogUtils.setPortDialog saves
        SpUtils.getInstance(app).edit().putString("businessAddress", server.substring(0, colon))
                .putString("businessPort", server.substring(colon + 1)).commit();
        print("[server] " + server);

        ActivityController<HostActivity> host = Robolectric.buildActivity(HostActivity.class).setup();
        stack.add(host);
        call(host.get().module, method, arg);
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                follow();
                report();
                click();
            } catch (Throwable t) {
                crash(t);
            }
            Thread.sleep(50);
        }
        print("[end]");
        if (backend != null) backend.stop();
    }

    /** Calls the JS method as uni-app does: on the main thread when uiThread is true. */
    private void call(NativeModule module, String name, String arg) {
        Method found = null;
        for (Method m : NativeModule.class.getMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(UniJSMethod.class)) found = m;
        }
        if (found == null) throw new IllegalArgumentException("NativeModule has no JS method " + name);
        Method m = found;
        UniJSCallback callback = data -> print("[callback] " + data);
        Object[] args = Arrays.asList(arg, callback).subList(0, m.getParameterCount()).toArray();
        boolean ui = m.getAnnotation(UniJSMethod.class).uiThread();
        print("[call] " + name + "(" + arg + ") on the " + (ui ? "main" : "background") + " thread");
        Runnable run = () -> {
            try {
                Object result = m.invoke(module, args);
                if (result != null) print("[return] " + result);
            } catch (InvocationTargetException e) {
                crash(e.getCause());
            } catch (ReflectiveOperationException e) {
                crash(e);
            }
        };
        if (ui) run.run();
        else new Thread(run).start();
    }

    /** Builds the screens the app started and closes the finished ones, handing back results. */
    private void follow() {
        IntentForResult next;
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
            ComponentName c = next.intent.getComponent();
            Class<?> cls = null;
            try {
                cls = c == null ? null : Class.forName(c.getClassName());
            } catch (ClassNotFoundException ignored) {
            }
            if (cls == null || !Activity.class.isAssignableFrom(cls)) {
                print("[intent] " + next.intent);
                continue;
            }
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            top.pause().stop();
            ActivityController<? extends Activity> ctl = Robolectric.buildActivity(cls.asSubclass(Activity.class), next.intent);
            stack.add(ctl);
            if (next.requestCode >= 0) starters.put(ctl.get(), new Object[]{top.get(), next.intent});
            ctl.setup();
        }
        for (ActivityController<? extends Activity> ctl : new ArrayList<>(stack)) {
            Activity a = ctl.get();
            if (!a.isFinishing() || stack.size() == 1) continue;
            boolean front = ctl == stack.get(stack.size() - 1);
            stack.remove(ctl);
            print("[finished] " + a.getClass().getSimpleName());
            if (front) ctl.pause().stop();
            ctl.destroy();
            Object[] s = starters.remove(a);
            if (s != null) {
                shadowOf((Activity) s[0]).receiveResult((Intent) s[1], shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            if (front) stack.get(stack.size() - 1).restart().resume();
        }
    }

    /** Prints what changed: the front screen, its texts, the open dialogs, new toasts. */
    private void report() {
        Activity front = stack.get(stack.size() - 1).get();
        if (front != shownFront) {
            shownFront = front;
            last.remove("texts");
            print("[screen] " + front.getClass().getName());
        }
        show("texts", texts(front.getWindow().getDecorView(), new ArrayList<>()));
        List<String> d = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) texts(dialog.getWindow().getDecorView(), d);
        }
        show("dialog", d);
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            Toast t = shown.get(toasts);
            // a toast with its own view (utilcode's) keeps the text in android:id/message
            View m = t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
            print("[toast] " + (m instanceof TextView ? ((TextView) m).getText()
                    : ReflectionHelpers.getField(Shadow.extract(t), "text")));
        }
    }

    private void show(String tag, List<String> texts) {
        String line = String.join(" | ", texts);
        if (!line.equals(last.getOrDefault(tag, ""))) print("[" + tag + "] " + (line.isEmpty() ? "(none)" : line));
        last.put(tag, line);
    }

    /** Texts of the shown views under v; an empty field shows its hint as <hint>, a
     * checked box as [x], a tab host its current tab as tab:tag. */
    private static List<String> texts(View v, List<String> out) {
        if (!v.isShown()) return out;
        if (v instanceof TabHost) out.add("tab:" + ((TabHost) v).getCurrentTabTag());
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (TextUtils.isEmpty(t) && v instanceof EditText && ((EditText) v).getHint() != null) {
                t = "<" + ((EditText) v).getHint() + ">";
            }
            if (v instanceof Checkable && ((Checkable) v).isChecked()) t = "[x] " + t;
            if (!TextUtils.isEmpty(t)) out.add(t.toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** Taps the next text of `clicks` once a view shows it, in the newest dialog first, then the screen. */
    private void click() {
        if (clicks.isEmpty()) return;
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        }
        Collections.reverse(roots);
        roots.add(stack.get(stack.size() - 1).get().getWindow().getDecorView());
        for (View root : roots) {
            View v = find(root, clicks.peek());
            if (v == null) continue;
            print("[click] " + clicks.poll());
            for (View p = v; p != null && !(p instanceof TabHost); p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.isClickable()) {
                    p.performClick();
                    return;
                }
                if (p.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) p.getParent();
                    int pos = list.getPositionForView(p);
                    list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                    return;
                }
            }
            return;
        }
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TabHost) {
            // image-only tabs are tapped by their tag: this switches only when a tab has it
            ((TabHost) v).setCurrentTabByTag(text);
            if (text.equals(((TabHost) v).getCurrentTabTag())) return v;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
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

    /** Every Geocoder the app creates answers the one address of the fix. */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address a = new Address(Locale.CHINA);
            a.setAddressLine(0, ADDRESS);
            a.setLatitude(latitude);
            a.setLongitude(longitude);
            return Collections.singletonList(a);
        }
    }
}
