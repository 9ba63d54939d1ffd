package com.lansalix.video;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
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
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.kongzue.dialogx.interfaces.BaseDialog;
import com.lansalix.video.start.HostActivity;
import com.lansalix.video.util.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import stubserver.BackendServer;

/**
 * Plays the uni-app host for tests and the start command: the device (permissions, a location fix
 * and its address), the backend stand-in in-process, the host page with its NativeModule, and the
 * screens the app starts, built and closed as Android would.
 */
public final class TestHost {
    public static final double LAT = 31.2304, LON = 121.4737;
    public static final String ADDRESS = "上海市黄浦区人民广场";

    public final Application app = RuntimeEnvironment.getApplication();
    public BackendServer server;
    public HostActivity host;
    public NativeModule module;
    public final List<Object> callbacks = new ArrayList<>();
    /** Started intents no screen here answers (dialer, browser, …). */
    public final List<Intent> intents = new ArrayList<>();
    /** Started screens, the front one last. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Screen started for a result -> {the screen that started it, its intent}. */
    private final Map<Activity, Object[]> starters = new HashMap<>();

    public static TestHost start() throws IOException {
        return start(true, null);
    }

    /** granted false: location and storage are denied; server "host:port": use a running backend. */
    public static TestHost start(boolean granted, String server) throws IOException {
        TestHost h = new TestHost();
        // a phone's shared storage is mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(h.app).grantPermissions(CAMERA, RECORD_AUDIO);
        if (granted) {
            shadowOf(h.app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION,
                    WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        }
        LocationManager lm = h.app.getSystemService(LocationManager.class);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(LAT);
            fix.setLongitude(LON);
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).setProviderEnabled(provider, true);
            shadowOf(lm).setLastKnownLocation(provider, fix);
        }
        if (server == null) {
            h.server = BackendServer.start(0);
            server = "127.0.0.1:" + h.server.getPort();
        }
        int colon = server.lastIndexOf(':');
        // the keys DialogUtils.setPortDialog saves
        SpUtils.getInstance(h.app).edit().putString("businessAddress", server.substring(0, colon))
                .putString("businessPort", server.substring(colon + 1)).commit();
        ActivityController<HostActivity> ctl = Robolectric.buildActivity(HostActivity.class).setup();
        h.stack.add(ctl);
        h.host = ctl.get();
        h.module = h.host.module;
        // DialogX keeps the screen it last saw resumed, which may be an earlier test's
        BaseDialog.cleanContext();
        return h;
    }

    public void stop() {
        // ButterKnife ignores taps until a posted runnable re-enables them: let it run
        idle(100);
        if (server != null) server.stop();
    }

    /** Calls the JS method as uni-app does: on the main thread when uiThread is true; returns its value. */
    public Object call(String name, String arg) throws Exception {
        Method m = null;
        for (Method candidate : NativeModule.class.getMethods()) {
            if (candidate.getName().equals(name) && candidate.isAnnotationPresent(UniJSMethod.class)) m = candidate;
        }
        if (m == null) throw new IllegalArgumentException("NativeModule has no JS method " + name);
        UniJSCallback callback = callbacks::add;
        Object[] args = Arrays.asList(arg, callback).subList(0, m.getParameterCount()).toArray();
        Object[] result = new Object[1];
        Method method = m;
        Runnable run = () -> {
            try {
                result[0] = method.invoke(module, args);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        };
        if (m.getAnnotation(UniJSMethod.class).uiThread()) {
            run.run();
        } else {
            Thread t = new Thread(run);
            t.start();
            t.join();
        }
        return result[0];
    }

    /** Runs the main looper, following started screens, for ms of real time. */
    public void idle(long ms) {
        waitUntil(() -> false, ms);
    }

    public boolean waitUntil(BooleanSupplier cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
            if (cond.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T waitFor(Class<T> screen, long ms) {
        return waitUntil(() -> screen.isInstance(front()), ms) ? (T) front() : null;
    }

    /**
     * Shows the screen's window as a device does: Robolectric leaves windows hidden, where a
     * Chronometer does not tick (some other screens, once shown, redraw without end).
     */
    public static void show(Activity screen) {
        ReflectionHelpers.callInstanceMethod(screen.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
                ClassParameter.from(boolean.class, true));
    }

    public Activity front() {
        return stack.get(stack.size() - 1).get();
    }

    /** Builds the screens the app started and closes the finished ones, handing back results. */
    public void follow() {
        IntentForResult next;
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
            ComponentName c = next.intent.getComponent();
            Class<?> cls = null;
            try {
                cls = c == null ? null : Class.forName(c.getClassName());
            } catch (ClassNotFoundException ignored) {
            }
            if (cls == null || !Activity.class.isAssignableFrom(cls)) {
                intents.add(next.intent);
                continue;
            }
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            top.pause().stop();
            ActivityController<? extends Activity> ctl = Robolectric.buildActivity(cls.asSubclass(Activity.class), delivered(next.intent));
            stack.add(ctl);
            if (next.requestCode >= 0) starters.put(ctl.get(), new Object[]{top.get(), next.intent});
            ctl.setup();
        }
        for (ActivityController<? extends Activity> ctl : new ArrayList<>(stack)) {
            Activity a = ctl.get();
            if (!a.isFinishing() || stack.size() == 1) continue;
            boolean front = ctl == stack.get(stack.size() - 1);
            stack.remove(ctl);
            if (front) ctl.pause().stop();
            ctl.destroy();
            Object[] s = starters.remove(a);
            if (s != null) {
                shadowOf((Activity) s[0]).receiveResult((Intent) s[1], shadowOf(a).getResultCode(), delivered(shadowOf(a).getResultIntent()));
            }
            if (front) stack.get(stack.size() - 1).restart().resume();
        }
    }

    /** The intent as the other screen gets it on a device: a copy through a Parcel (no shared extras). */
    private static Intent delivered(Intent intent) {
        if (intent == null) return null;
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(TestHost.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    /** The showing dialogs' roots (newest first), then the front screen's. */
    public List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        }
        Collections.reverse(roots);
        roots.add(front().getWindow().getDecorView());
        return roots;
    }

    /** Texts of the shown views in the dialogs and the front screen; an empty field gives <hint>. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : roots()) texts(root, out);
        return out;
    }

    public static List<String> texts(View v, List<String> out) {
        if (!v.isShown()) return out;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (TextUtils.isEmpty(t) && v instanceof EditText && ((EditText) v).getHint() != null) {
                t = "<" + ((EditText) v).getHint() + ">";
            }
            if (v instanceof Checkable && ((Checkable) v).isChecked()) t = "[x] " + t;
            if (!TextUtils.isEmpty(t)) out.add(t.toString().replace('\n', ' '));
        }
        if (v instanceof TabHost) out.add("tab:" + ((TabHost) v).getCurrentTabTag());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** Taps the view showing text (or its clickable parent, or its list row), dialogs first. */
    public boolean click(String text) {
        for (View root : roots()) {
            View v = find(root, text);
            if (v instanceof TabHost) return true;
            for (View p = v; p != null && !(p instanceof TabHost); p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.isClickable()) {
                    p.performClick();
                    return true;
                }
                if (p.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) p.getParent();
                    int pos = list.getPositionForView(p);
                    list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                    return true;
                }
            }
        }
        return false;
    }

    /** Types text into the shown field whose hint is hint, dialogs first. */
    public boolean type(String hint, String text) {
        for (View root : roots()) {
            View v = find(root, "<" + hint + ">");
            if (v != null) {
                ((EditText) v).setText(text);
                return true;
            }
        }
        return false;
    }

    /** The shown view with that text or content description; "<hint>" finds a field by its hint, "#name" a view by its id name. */
    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (text.startsWith("#") && v.getId() != View.NO_ID
                && v.getId() == v.getResources().getIdentifier(text.substring(1), "id", v.getContext().getPackageName())) return v;
        if (v instanceof EditText && text.equals("<" + ((EditText) v).getHint() + ">")) return v;
        if (v instanceof TabHost) {
            // MainVideoActivity's tabs show only an image; their tags are the labels
            ((TabHost) v).setCurrentTabByTag(text);
            if (text.equals(((TabHost) v).getCurrentTabTag())) return v;
        }
        if (text.equals(String.valueOf(v.getContentDescription()))) return v;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Every toast's text so far; utilcode's toasts keep it in a view of their own. */
    public List<String> toasts() {
        List<String> out = new ArrayList<>();
        for (Toast t : shadowOf(app).getShownToasts()) {
            // a toast's own view is never attached, so it is not "shown": look for android:id/message
            View m = t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
            out.add(m instanceof TextView ? ((TextView) m).getText().toString()
                    : String.valueOf((Object) ReflectionHelpers.getField(Shadow.extract(t), "text")));
        }
        return out;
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
