/*
 * Drives the app through TestHost under Robolectric, starting each scenario by calling the
 * gotoNativePage JS entry and waiting for the main screen. The tests check the signed-in user and
 * the location fix and address kept in the Config and AppConfig singletons. They also check the
 * prompt that resumes or drops a saved exceptionCase, and the screen each of the four tabs leads
 * to. open() starts a host once per test and can be called again on the same host to reopen the
 * main screen. FixedGeocoder makes any address lookup return TestHost.ADDRESS.
 */
package com.lansalix.video;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;

import com.lansalix.video.activity.CaseParticularsActivity;
import com.lansalix.video.activity.CheckUpDataActivity;
import com.lansalix.video.activity.ImageAssessmentActivity;
import com.lansalix.video.activity.TemporaryCaseActivity;
import com.lansalix.video.bean.UnfinishedCaseListBean;
import com.lansalix.video.config.AppConfig;
import com.lansalix.video.util.MyOkHttp;
import com.lansalix.video.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Map;

/** gotoNativePage's main screen, its location and resume prompt, and its four tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.FixedGeocoder.class)
public class MainVideoActivityTest {
    /**
     * The same task id, car number and case number appear in the unfinished tab's first row, which
     * unfinishedTabOpensTheTappedCase taps.
     */
    private static final String CASE_T1001 = "{\"taskId\":\"T1001\",\"caseNumber\":\"RDAA202400000000000001\",\"carNumber\":\"京A12345\"}";

    /**
     * Stays null until a test starts a host, which is why tearDown checks it.
     */
    private TestHost h;

    @Before
    public void setUp() throws Exception {
        // the session singletons outlive a test
        com.lansalix.video.config.Config.getInstance().setAddress(null);
        com.lansalix.video.config.Config.getInstance().setUserid(null);
        AppConfig.getInstance().setLocation(null);
    }

    @After
    public void tearDown() {
        // stop() idles 100 ms before it shuts down the backend that TestHost.start opened.
        if (h != null) h.stop();
    }

    /** gotoNativePage(account) until the main screen is up and its first tab has signed the account in. */
    private MainVideoActivity open(String account) throws Exception {
        // A host that a test already started is reused, so preferences written before this call,
        // such as exceptionCase, survive. A second open() on the same host calls gotoNativePage
        // again.
        if (h == null) h = TestHost.start();
        h.call("gotoNativePage", account);
        MainVideoActivity main = h.waitFor(MainVideoActivity.class, 5000);
        assertNotNull(main);
        // Sign-in is detected by the account stored under userInfo in SpUtils. The wait lasts up
        // to 5000 ms, running the main looper in 20 ms steps.
        assertTrue(h.waitUntil(() -> account.equals(userOf("userInfo")), 5000));
        return main;
    }

    private String userOf(String key) {
        String json = SpUtils.getString(h.app, key);
        // A regex pulls the account out of the stored JSON: {"account":"test01","x":1} gives
        // "test01". It returns "" when the key is absent.
        return json.contains("\"account\":\"") ? json.replaceAll(".*\"account\":\"([^\"]*)\".*", "$1") : "";
    }

    private void tapWhenShown(String text) {
        // The text is the assertion message, so a failure names the label that never appeared.
        assertTrue(text, h.waitUntil(() -> h.texts().contains(text), 5000));
        assertTrue(h.click(text));
    }

    @Test
    public void gotoNativePageOpensFourTabsSignsInAndStoresTheFix() throws Exception {
        MainVideoActivity main = open("test01");
        TabHost tabs = main.findViewById(R.id.tabhost);
        // Tags in tab index order: setCurrentTab(i) must yield tags[i].
        String[] tags = {"远程定损", "未完成", "已完成", "设置"};
        for (int i = 0; i < tags.length; i++) {
            tabs.setCurrentTab(i);
            assertEquals(tags[i], tabs.getCurrentTabTag());
        }
        // Geocoding finishes after the screen is up, so the test waits for the address. Latitude
        // and longitude are then kept as strings of TestHost.LAT and LON.
        assertTrue(h.waitUntil(() -> TestHost.ADDRESS.equals(com.lansalix.video.config.Config.getInstance().getAddress()), 5000));
        assertEquals("31.2304", com.lansalix.video.config.Config.getInstance().getLatitude());
        assertEquals("121.4737", com.lansalix.video.config.Config.getInstance().getLongitude());
        assertEquals(TestHost.ADDRESS, AppConfig.getInstance().getLocation().getAddress());
        // what the later screens read of the sign-in
        Map<String, Object> user = h.server.store().user("test01");
        // The token must match what the backend store holds for test01, both in preferences and in
        // the static MyOkHttp.token.
        assertEquals("1001", SpUtils.getString(h.app, "userId"));
        assertEquals(user.get("token"), SpUtils.getString(h.app, "userToken"));
        assertEquals(user.get("token"), MyOkHttp.token);
        assertEquals("1001", com.lansalix.video.config.Config.getInstance().getUserid());
        assertEquals("张三", com.lansalix.video.config.Config.getInstance().getUserName());
    }

    @Test
    public void emptyAccountToastsAndOpensNothing() throws Exception {
        // Starts the host directly, since open() would assert that the main screen appears.
        h = TestHost.start();
        h.call("gotoNativePage", "");
        // 300 ms lets the toast post. The main screen must not have become the front screen.
        h.idle(300);
        assertTrue(h.toasts().contains("账号不能为空"));
        assertFalse(h.front() instanceof MainVideoActivity);
    }

    @Test
    public void deniedLocationStoresNoFixUntilTheAnswerGrantsIt() throws Exception {
        // With start(false, null), location and storage are denied, so the screen must ask, and
        // fine location comes first.
        h = TestHost.start(false, null);
        h.call("gotoNativePage", "test01");
        MainVideoActivity main = h.waitFor(MainVideoActivity.class, 5000);
        String[] asked = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        assertEquals(asked[0], shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        int denied = PackageManager.PERMISSION_DENIED, granted = PackageManager.PERMISSION_GRANTED;
        // The answer is delivered by hand with REQUEST_CODE_SETTINGS. Both permissions denied must
        // leave the address null.
        main.onRequestPermissionsResult(MainVideoActivity.REQUEST_CODE_SETTINGS, asked, new int[]{denied, denied});
        h.idle(300);
        assertNull(com.lansalix.video.config.Config.getInstance().getAddress());

        // The shadow grant comes first so that permission checks made after the answer pass. The
        // address then arrives.
        shadowOf(h.app).grantPermissions(asked);
        main.onRequestPermissionsResult(MainVideoActivity.REQUEST_CODE_SETTINGS, asked, new int[]{granted, granted});
        assertTrue(h.waitUntil(() -> TestHost.ADDRESS.equals(com.lansalix.video.config.Config.getInstance().getAddress()), 5000));
    }

    @Test
    public void failedFixFallsBackToTheDeviceLookup() throws Exception {
        h = TestHost.start();
        // The fixes that TestHost.start placed are saved and then cleared, so no last known
        // location exists when the request is made.
        LocationManager lm = h.app.getSystemService(LocationManager.class);
        android.location.Location[] fixes = new android.location.Location[2];
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (int i = 0; i < 2; i++) {
            fixes[i] = lm.getLastKnownLocation(providers[i]);
            shadowOf(lm).setLastKnownLocation(providers[i], null);
        }
        h.call("gotoNativePage", "test01");
        assertNotNull(h.waitFor(MainVideoActivity.class, 5000));
        // a fix turns up only after the request was made: the request itself times out
        for (int i = 0; i < 2; i++) shadowOf(lm).setLastKnownLocation(providers[i], fixes[i]);
        // idleFor moves the looper clock 31 s at once, so a pending timeout fires without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // On the fallback path the geocoded address shows up only in the LocationUtils log, while
        // the "getAddrStr BD e" tag logs "failed". Config's address stays null.
        assertTrue(h.waitUntil(() -> ShadowLog.getLogsForTag("LocationUtils").stream()
                .anyMatch(l -> TestHost.ADDRESS.equals(l.msg)), 5000));
        assertTrue(ShadowLog.getLogsForTag("getAddrStr BD e").stream().anyMatch(l -> "failed".equals(l.msg)));
        assertNull(com.lansalix.video.config.Config.getInstance().getAddress());
    }

    @Test
    public void savedExceptionCaseIsResumedOrDropped() throws Exception {
        h = TestHost.start();
        // Saved before open() so the prompt shows on the main screen.
        SpUtils.putString(h.app, "exceptionCase", CASE_T1001);
        open("test01");
        tapWhenShown("继续");
        TemporaryCaseActivity resumed = h.waitFor(TemporaryCaseActivity.class, 5000);
        // The case is a Parcelable under the CaseBean key inside a bundle extra also named
        // CaseBean.
        UnfinishedCaseListBean.CaseListBean caseBean = resumed.getIntent().getBundleExtra("CaseBean").getParcelable("CaseBean");
        assertEquals("T1001", caseBean.taskId);
        // Continuing keeps the saved case.
        assertEquals(CASE_T1001, SpUtils.getString(h.app, "exceptionCase"));

        // Cancelling clears exceptionCase to "", and the same main screen instance stays in front.
        MainVideoActivity again = open("test01");
        tapWhenShown("取消");
        h.idle(200);
        assertEquals("", SpUtils.getString(h.app, "exceptionCase"));
        assertTrue(h.front() == again);
    }

    @Test
    public void lossTabStartsAnAssessmentAndReopensItsDraft() throws Exception {
        open("test01");
        tapWhenShown("新建影像定损");
        // The case and car numbers are filled, 暂存 saves a draft and toasts, and finishing the
        // screen returns to the main screen's list.
        ImageAssessmentActivity first = h.waitFor(ImageAssessmentActivity.class, 5000);
        ((EditText) first.findViewById(R.id.caseNumber_Tv)).setText("RDAA202400000000000009");
        ((EditText) first.findViewById(R.id.carNumber_Tv)).setText("京F11111");
        assertTrue(h.click("暂存"));
        assertTrue(h.toasts().contains("暂存成功"));
        first.finish();

        // Draft rows read "car  case" with two spaces.
        tapWhenShown("京F11111  RDAA202400000000000009");
        ImageAssessmentActivity draft = h.waitFor(ImageAssessmentActivity.class, 5000);
        // Tapping the row builds a new screen, not the finished one.
        assertTrue(draft != first);
        assertEquals("RDAA202400000000000009", ((EditText) draft.findViewById(R.id.caseNumber_Tv)).getText().toString());
        // The reopened screen's caseBean bundle carries int tag 10005.
        assertEquals(10005, draft.getIntent().getBundleExtra("caseBean").getInt("tag"));
    }

    @Test
    public void unfinishedTabOpensTheTappedCase() throws Exception {
        open("test01");
        // Tab labels are clicked through TestHost.find, which selects the TabHost tab by tag.
        assertTrue(h.click("未完成"));
        assertTrue(h.waitUntil(() -> h.texts().contains("京A12345  RDAA202400000000000001"), 5000));
        // The 京B23456 case is listed in the handled tab, not here.
        assertFalse(h.texts().contains("京B23456  RDAA202400000000000002"));
        tapWhenShown("京A12345  RDAA202400000000000001");
        TemporaryCaseActivity screen = h.waitFor(TemporaryCaseActivity.class, 5000);
        UnfinishedCaseListBean.CaseListBean caseBean = screen.getIntent().getBundleExtra("CaseBean").getParcelable("CaseBean");
        assertEquals("T1001", caseBean.taskId);
    }

    @Test
    public void handledTabOpensTheTappedCaseDetails() throws Exception {
        open("test01");
        assertTrue(h.click("已完成"));
        tapWhenShown("京B23456  RDAA202400000000000002");
        CaseParticularsActivity screen = h.waitFor(CaseParticularsActivity.class, 5000);
        // The details screen gets the task id as a string extra.
        assertEquals("T1002", screen.getIntent().getStringExtra("taskId"));
    }

    @Test
    public void settingTabSetsServerCameraAndShowsTheVersion() throws Exception {
        open("test01");
        assertTrue(h.click("设置"));
        // The server address dialog is cancelled, then choosing CameraX must store "2" under
        // CAMERACONFIG.
        tapWhenShown("服务器地址");
        tapWhenShown("取消");
        tapWhenShown("拍照方式");
        tapWhenShown("CameraX");
        assertEquals("2", SpUtils.getString(h.app, "CAMERACONFIG"));

        tapWhenShown("版本信息");
        assertNotNull(h.waitFor(CheckUpDataActivity.class, 5000));
        // The version screen shows 33, and for test01 checking shows the up-to-date toast.
        assertTrue(h.texts().contains("33"));
        assertTrue(h.click("检查更新"));
        h.idle(200);
        assertTrue(h.toasts().contains("当前已是最新版本"));

        // test02's server knows version 34: no answer
        h.front().finish();
        open("test02");
        assertTrue(h.click("设置"));
        tapWhenShown("版本信息");
        assertNotNull(h.waitFor(CheckUpDataActivity.class, 5000));
        // toasts() returns every toast shown so far, so the count must not grow when no answer
        // comes.
        int before = h.toasts().size();
        assertTrue(h.click("检查更新"));
        h.idle(200);
        assertEquals(before, h.toasts().size());
    }

    /** The screens that set the white status bar start their title below it. */
    @Test
    public void titlesSitBelowTheStatusBar() throws Exception {
        open("test01");
        assertTitleBelowBar("远程定损");
        assertTrue(h.click("设置"));
        tapWhenShown("版本信息");
        assertNotNull(h.waitFor(CheckUpDataActivity.class, 5000));
        assertTitleBelowBar("版本信息");
    }

    /** Hands the front screen the status bar's inset as a device's window does, then finds the title. */
    private void assertTitleBelowBar(String title) {
        // The decor view gets a top inset equal to BarUtils' status bar height. After a 100 ms
        // idle, the title's on-screen y must be at least that height: with a bar of 63, y 63
        // passes and y 0 fails.
        int bar = BarUtils.getStatusBarHeight();
        h.front().getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, bar, 0, 0)).build());
        h.idle(100);
        View v = titleView(h.front().getWindow().getDecorView(), title);
        assertNotNull(title, v);
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        assertTrue(title + " at " + at[1], at[1] >= bar);
    }

    /**
     * Depth-first search that returns the first shown TextView whose text equals the title, or
     * null. contentEquals also matches spanned text.
     */
    private static View titleView(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = titleView(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
