/*
 * Calls NativeModule methods directly on a module bound through UniSDKInstance to a plain
 * Robolectric Activity. It checks the synchronous answer, the server that nativeSetting's dialog
 * saves and that every APIConfig URL then uses, and which activity results end up in lastResult.
 * It also checks the bitrate preferences read by initLoginParam and the VideoOptions listener
 * list. tearDown empties that list because VideoOptions is a singleton that outlives each test.
 */
package com.lansalix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lansalix.video.bean.LoginParam;
import com.lansalix.video.config.APIConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.dcloud.feature.uniapp.UniSDKInstance;

/** The JS entry points that answer at once, the results the host gets back, and VideoOptions' listeners. */
@RunWith(RobolectricTestRunner.class)
public class NativeModuleTest {

    private Activity host;
    private NativeModule module;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        module = new NativeModule();
        // The module reaches its context, for dialogs and toasts, through this instance.
        module.mUniSDKInstance = new UniSDKInstance(host);
    }

    @After
    public void tearDown() {
        VideoOptions.getOptionsInstance().clearVideoListeners();
    }

    /**
     * getVideoIp must answer through the callback exactly once. The helper returns that
     * JSONObject.
     */
    private JSONObject getVideoIp() {
        List<Object> answers = new ArrayList<>();
        module.getVideoIp("{}", answers::add);
        assertEquals(1, answers.size());
        return (JSONObject) answers.get(0);
    }

    @Test
    public void testSyncFuncAnswersSuccess() {
        assertEquals("success", module.testSyncFunc().getString("code"));
    }

    @Test
    public void startLocationToastsItsText() {
        module.startLocation("定位开始");
        shadowOf(Looper.getMainLooper()).idle();
        // utilcodex shows the text in a view of its own
        List<TextView> texts = new ArrayList<>();
        // The first TextView under the toast's view holds the text.
        collect(ShadowToast.getLatestToast().getView(), TextView.class, texts);
        assertEquals("定位开始", texts.get(0).getText().toString());
    }

    @Test
    public void getVideoIpAnswersWhatTheSettingDialogSaved() {
        JSONObject unset = getVideoIp();
        // Before anything is saved, both keys answer "".
        assertEquals("", unset.getString("businessAddress"));
        assertEquals("", unset.getString("businessPort"));

        module.nativeSetting("{}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<EditText> fields = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), EditText.class, fields);
        // The dialog's first field is the address and its second the port. The positive button
        // saves them, and idling runs the posted work.
        fields.get(0).setText("10.1.2.3");
        fields.get(1).setText("9090");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject saved = getVideoIp();
        assertEquals("10.1.2.3", saved.getString("businessAddress"));
        assertEquals("9090", saved.getString("businessPort"));
    }

    @Test
    public void savedServerIsWhereEveryUrlPoints() throws Exception {
        module.nativeSetting("{}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<EditText> fields = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), EditText.class, fields);
        fields.get(0).setText("10.1.2.3");
        fields.get(1).setText("9090");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        VideoOptions.getOptionsInstance().init(host.getApplication());
        APIConfig api = APIConfig.getInstance();
        int urls = 0;
        for (Method m : APIConfig.class.getDeclaredMethods()) {
            if (Modifier.isPublic(m.getModifiers()) && m.getReturnType() == String.class) {
                Object[] args = new Object[m.getParameterCount()];
                Arrays.fill(args, "x");
                assertTrue(m.getName(), ((String) m.invoke(api, args)).matches("http://10\\.1\\.2\\.3:9090(/.*)?"));
                urls++;
            }
        }
        assertTrue(urls > 10);
    }

    @Test
    public void onlyRequest1000WithARespondIsKeptFromTheHost() {
        // For REQUEST_CODE and RESULT_OK, an intent carrying respond is only logged under
        // TestModule and leaves lastResult null. Other results are kept as {requestCode,
        // resultCode, intent}.
        Intent respond = new Intent().putExtra("respond", "ok");
        module.onActivityResult(NativeModule.REQUEST_CODE, Activity.RESULT_OK, respond);
        assertNull(module.lastResult);
        assertTrue(ShadowLog.getLogsForTag("TestModule").stream().anyMatch(l -> l.msg.equals("原生页面返回----ok")));

        Intent plain = new Intent();
        module.onActivityResult(NativeModule.REQUEST_CODE, Activity.RESULT_OK, plain);
        assertSame(plain, module.lastResult[2]);
        module.onActivityResult(7, Activity.RESULT_CANCELED, respond);
        assertEquals(7, module.lastResult[0]);
        assertSame(respond, module.lastResult[2]);
    }

    /** The max bitrate follows its own type, not the start bitrate's. */
    @Test
    public void maxVideoBitrateFollowsItsOwnTypePreference() {
        // Start type Manual with value 1000 gives a start bitrate of 1000. The max value 800 is
        // ignored, giving 500, until the max type is also Manual, which gives 800.
        PreferenceManager.getDefaultSharedPreferences(host).edit()
                .putString("startvideobitrate_preference", "Manual").putString("startvideobitratevalue_preference", "1000")
                .putString("maxvideobitratevalue_preference", "800").commit();
        LoginParam param = module.initLoginParam("T1", "1001", "", host);
        assertEquals(1000, (int) ReflectionHelpers.getField(param, "videoStartBitrate"));
        assertEquals(500, (int) ReflectionHelpers.getField(param, "videoMaxBitrate"));

        PreferenceManager.getDefaultSharedPreferences(host).edit().putString("maxvideobitrate_preference", "Manual").commit();
        param = module.initLoginParam("T1", "1001", "", host);
        assertEquals(800, (int) ReflectionHelpers.getField(param, "videoMaxBitrate"));
    }

    @Test
    public void getVideoIpWithoutCallbackDoesNothing() {
        // Passes as long as a null callback throws nothing.
        module.getVideoIp("{}", null);
    }

    @Test
    public void videoOptionsListenersAreAddedReachedAndCleared() {
        VideoOptions options = VideoOptions.getOptionsInstance();
        int[] reached = new int[1];
        VideoListener counting = new VideoListener() {
            @Override
            public void onLocation(LocationBack lb) {
                reached[0]++;
            }
        };
        // Adding the same listener twice means one location callback reaches it twice (2).
        // Removing it once leaves one copy (3). Clearing leaves none, so the count stays at 3.
        options.stopVideoAssessment(counting);
        options.stopVideoAssessment(counting);
        options.setLocationCallback("1", "上海");
        assertEquals(2, reached[0]);

        options.removeVideoListener(counting);
        options.setLocationCallback("1", "上海");
        assertEquals(3, reached[0]);

        options.clearVideoListeners();
        options.setLocationCallback("1", "上海");
        assertEquals(3, reached[0]);
        assertTrue(options.mListeners.isEmpty());
    }

    /**
     * Depth-first; the children of a matching view are not searched.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
