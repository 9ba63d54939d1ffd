/*
 * Robolectric tests that open the case screens end to end and check what they show and send. Each
 * test starts a TestHost, which is an app with an in-process backend. It reaches a screen through
 * a JS bridge call or through the main screen's 未完成 tab, then acts on views. It then checks texts,
 * toasts, started intents and the case records held in the server's store. The helpers share the
 * host in h, 5000 ms waits, and short idle pauses that let queued UI work run.
 */
package com.lansalix.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lansalix.video.MainVideoActivity;
import com.lansalix.video.R;
import com.lansalix.video.TestHost;
import com.lansalix.video.bean.CaseDateilsBean;
import com.lansalix.video.bean.UnfinishedCaseListBean;
import com.lansalix.video.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.BackendServer;
import stubserver.Response;

/** The case details (JS gotoCaseDetail), the unfinished case screen, the 视频定损 checks and request. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.FixedGeocoder.class)
public class CaseScreensTest {
    /**
     * JUnit builds a new instance for each test, so h is null at the start of every test until a
     * helper or the test itself assigns it.
     */
    private TestHost h;

    @After
    public void tearDown() {
        // h stays null when a test fails before any host started, and then there is nothing to
        // stop.
        if (h != null) {
            // ButterKnife takes one tap per frame: the frame re-enables taps for the next test.
            h.idle(100);
            h.stop();
        }
    }

    /** JS gotoCaseDetail (on the host started so far, or a new one) until the server's details of the case show. */
    private CaseParticularsActivity details(String account, String taskId) throws Exception {
        // Reusing a host that is already running keeps any store edits the test made before this
        // call, such as urgentStored's flag or a removed imageList.
        if (h == null) h = TestHost.start();
        // The JSON argument is built by concatenation, so account and taskId must not contain
        // quotes or backslashes.
        h.call("gotoCaseDetail", "{\"account\":\"" + account + "\",\"taskId\":\"" + taskId + "\"}");
        CaseParticularsActivity screen = h.waitFor(CaseParticularsActivity.class, 5000);
        assertNotNull(screen);
        // The expected case number is read from the server's own record, so the same wait works
        // for any seeded taskId.
        String caseNumber = (String) h.server.store().caseByTaskId(taskId).get("caseNumber");
        // Seeing the case number on screen shows that the details reply arrived and was bound, not
        // only that the activity started.
        assertTrue(h.waitUntil(() -> h.texts().contains(caseNumber), 5000));
        return screen;
    }

    /** gotoNativePage(account), tab 未完成, a tap on the case's row, until its details and seat count show. */
    private TemporaryCaseActivity unfinished(String account, String row) throws Exception {
        if (h == null) h = TestHost.start();
        // gotoNativePage takes the bare account string rather than JSON.
        h.call("gotoNativePage", account);
        MainVideoActivity main = h.waitFor(MainVideoActivity.class, 5000);
        // A non-empty userInfo preference marks the login as done before the tab is switched and a
        // row is tapped.
        assertTrue(h.waitUntil(() -> !SpUtils.getString(h.app, "userInfo").isEmpty(), 5000));
        ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTabByTag("未完成");
        // The row text is the plate, two spaces, then the case number, as in "京A12345
        // RDAA202400000000000001".
        tap(row);
        TemporaryCaseActivity screen = h.waitFor(TemporaryCaseActivity.class, 5000);
        assertNotNull(screen);
        // Every unfinished case these tests open expects "2" in zuoxi_Tv, which marks the seat
        // data as loaded.
        assertTrue(h.waitUntil(() -> "2".equals(text(screen, R.id.zuoxi_Tv)), 5000));
        return screen;
    }

    /** Taps the text once it shows and a menu's opening has settled. */
    private void tap(String text) {
        // The text doubles as the assertion message, so a failure names what never showed.
        assertTrue(text, h.waitUntil(() -> h.texts().contains(text), 5000));
        h.idle(500);
        // The click's boolean result is asserted, so a text that shows but cannot be tapped also
        // fails.
        assertTrue(text, h.click(text));
    }

    /**
     * The id must name a TextView, or a subclass of one, on that screen; otherwise the cast fails.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Puts and removes on this map change what the backend serves next, which urgentStored and the
     * missing-pictures test rely on.
     */
    private Map<String, Object> storedCase(String taskId) {
        return h.server.store().caseByTaskId(taskId);
    }

    /** Starts the host with the case stored urgent, delivery on that date. */
    private void urgentStored(String taskId, String date) throws Exception {
        // This always starts a new host, so it must run before details or unfinished, which then
        // reuse that host.
        h = TestHost.start();
        storedCase(taskId).put("urgentFlag", "1");
        storedCase(taskId).put("deliveryTime", date);
    }

    /** 视频定损 opens the waiting screen, and the server holds the case urgent with that delivery date. */
    private void sentUrgent(Activity screen, String taskId, String date) {
        // The click goes straight to the view, so no text wait or settle pause comes first.
        screen.findViewById(R.id.videoLoss_Tv).performClick();
        assertNotNull(h.waitFor(VideoFeeCallWatingActivity.class, 5000));
        // The store is read after the waiting screen opened, so these checks see what the server
        // kept once the request was handled.
        assertEquals("1", storedCase(taskId).get("urgentFlag"));
        assertEquals(date, storedCase(taskId).get("deliveryTime"));
    }

    /** 视频定损 is refused with that toast, and the case does not wait for a seat. */
    private void videoRefused(Activity screen, String toast, String taskId) {
        screen.findViewById(R.id.videoLoss_Tv).performClick();
        waitToast(toast);
        // The pause gives any late request time to reach the store before the check below finds no
        // trace of it.
        h.idle(300);
        // The store gains videoState "1" when a request is accepted, as
        // videoAssessmentSendsTheCase shows, so a null here means no request was recorded.
        assertNull(storedCase(taskId).get("videoState"));
    }

    private void waitToast(String text) {
        assertTrue(text, h.waitUntil(() -> h.toasts().contains(text), 5000));
    }

    @Test
    public void caseDetailFromJsShowsTheCaseItsPicturesAndPrefillsImageAssessment() throws Exception {
        CaseParticularsActivity screen = details("test01", "T1002");
        List<String> texts = h.texts();
        // Every listed value of the seeded T1002 record must appear among the screen's texts, and
        // each value doubles as its failure message.
        for (String t : new String[]{"京B23456", "物损", "视频定损", "1280", "1500", "钱七", "13800000002"}) {
            assertTrue(t, texts.contains(t));
        }
        GridView grid = screen.findViewById(R.id.caseparticulars_Gv);
        // The single grid child matches T1002's one seeded picture, whose path is checked at the
        // end of this test.
        assertTrue(h.waitUntil(() -> grid.getChildCount() == 1, 5000));
        // Tapping the picture opens the full-size viewer inside the same activity.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        View viewer = screen.findViewById(R.id.touchImageView_rl);
        assertEquals(View.VISIBLE, viewer.getVisibility());
        // While the viewer shows, back hides only the viewer and the activity keeps running.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, viewer.getVisibility());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.imgsUpLoad_Tv).performClick();
        // peek leaves the intent in Robolectric's queue rather than consuming it.
        Intent next = shadowOf(h.app).peekNextStartedActivityForResult().intent;
        assertEquals(ImageAssessmentActivity.class.getName(), next.getComponent().getClassName());
        // The case travels as a Parcelable inside the caseBean Bundle extra, and the same Bundle
        // carries the pictures under imgArray.
        UnfinishedCaseListBean.CaseListBean caseBean = next.getBundleExtra("caseBean").getParcelable("caseBean");
        assertEquals("RDAA202400000000000002", caseBean.caseNumber);
        assertEquals("京B23456", caseBean.carNumber);
        assertEquals("1", caseBean.lossAssessmentFlag);
        List<CaseDateilsBean.ImageListBean> images = next.getBundleExtra("caseBean").getParcelableArrayList("imgArray");
        // Only the suffix is compared, because the URL's prefix follows the backend's base
        // address.
        assertTrue(images.get(0).fileUrl.endsWith("/files/seed-3.jpg"));
    }

    @Test
    public void unfinishedCaseShowsSeatsNotesAgreementDialerAndClosesOnTheBusText() throws Exception {
        TemporaryCaseActivity screen = unfinished("test01", "京A12345  RDAA202400000000000001");
        assertTrue(h.texts().containsAll(List.of("定损中", "追尾", "坐席一", "标的")));

        // 拨打电话 starts ACTION_DIAL with a tel: URI, which opens the dialer rather than placing a
        // call.
        tap("拨打电话");
        Intent dial = shadowOf(h.app).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000001", dial.getDataString());
        h.follow();

        tap("协议");
        EasyAgWebActivity web = h.waitFor(EasyAgWebActivity.class, 5000);
        // The WebView is the first child of the container view.
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.container)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        String token = (String) h.server.store().user("test01").get("token");
        // The agreement URL is the base URL plus index.html, with query parameters in which the
        // token comes last and must equal the store's current token.
        assertTrue(url, url.startsWith(h.server.store().baseUrl + "/static/agreementH5/index.html?"));
        assertTrue(url, url.contains("&carCode=京A12345&") && url.contains("&reportNo=RDAA202400000000000001&")
                && url.contains("&userId=1001&") && url.endsWith("&token=" + token));
        // The page is fetched from the backend to check that the served agreement fills carCode in
        // from the URL.
        String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(html, html.contains("标的车定损协议") && html.contains("<td>carCode</td><td>京A12345</td>"));
        web.findViewById(R.id.detailsBack_img).performClick();
        // detailsBack_img leaves the web screen, and the case screen must come back to the front.
        assertTrue(h.waitUntil(() -> h.front() == screen, 5000));

        // A bare "关闭" on the bus leaves the screen open; only the message naming
        // TemporaryCaseActivity closes it.
        EventBus.getDefault().post("关闭");
        assertFalse(screen.isFinishing());
        EventBus.getDefault().post("关闭TemporaryCaseActivity界面");
        // The pause lets a main-thread delivery of the event run before finishing is checked.
        h.idle(100);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void videoAssessmentSendsTheCaseAndOpensTheWaitingScreen() throws Exception {
        TemporaryCaseActivity screen = unfinished("test01", "京A12345  RDAA202400000000000001");
        ((EditText) screen.findViewById(R.id.beizhu_Tv)).setText("车在4S店");
        screen.findViewById(R.id.videoLoss_Tv).performClick();
        VideoFeeCallWatingActivity waiting = h.waitFor(VideoFeeCallWatingActivity.class, 5000);
        assertNotNull(waiting);
        // The waiting screen gets the case in its caseBean extra, with the typed note carried as
        // caseDesc.
        UnfinishedCaseListBean.CaseListBean caseBean = waiting.getIntent().getBundleExtra("caseBean").getParcelable("caseBean");
        assertEquals("T1001", caseBean.taskId);
        assertEquals("车在4S店", caseBean.caseDesc);
        assertEquals("1", storedCase("T1001").get("videoState"));
        // The stored describe value records the request's parameters, and the note appears there
        // as uMsg.
        assertTrue(storedCase("T1001").get("describe").toString().contains("uMsg=车在4S店"));
    }

    /** Details that did not load, or came without pictures, leave both assessments working. */
    @Test
    public void detailsThatFailOrLackPicturesLeaveBothAssessmentsWorking() throws Exception {
        // The host starts first so imageList can be removed before the details load.
        h = TestHost.start();
        storedCase("T1002").remove("imageList");
        CaseParticularsActivity screen = details("test01", "T1002");
        screen.findViewById(R.id.imgsUpLoad_Tv).performClick();
        // get consumes the intent, so the later call below reads the second start, not this one.
        Intent next = shadowOf(h.app).getNextStartedActivityForResult().intent;
        assertEquals(ImageAssessmentActivity.class.getName(), next.getComponent().getClassName());
        // With no imageList stored, imgArray is an empty list rather than null.
        assertTrue(next.getBundleExtra("caseBean").getParcelableArrayList("imgArray").isEmpty());

        // Reflection reaches the backend's route map so the details route can answer with an HTML
        // page instead of its usual reply.
        Map<String, BackendServer.Handler> routes = ReflectionHelpers.getField(h.server, "routes");
        routes.put("/case/getCaseDetails", r -> Response.html("系统维护中"));
        h.call("gotoCaseDetail", "{\"account\":\"test01\",\"taskId\":\"T1002\"}");
        // A second details screen opens on top of the first, so the wait needs both its type and
        // that it is a new instance.
        assertTrue(h.waitUntil(() -> h.front() instanceof CaseParticularsActivity && h.front() != screen, 5000));
        CaseParticularsActivity failed = (CaseParticularsActivity) h.front();
        // The pause lets the failed load finish before the taps.
        h.idle(500);
        failed.findViewById(R.id.videoLoss_Tv).performClick();
        // the request goes out with no case, and the server's refusal shows
        waitToast("案件号不能为空");
        assertTrue(h.front() == failed);
        failed.findViewById(R.id.imgsUpLoad_Tv).performClick();
        next = shadowOf(h.app).getNextStartedActivityForResult().intent;
        assertEquals(ImageAssessmentActivity.class.getName(), next.getComponent().getClassName());
    }

    /** An urgent case's stored flag and delivery date go back with the video request. */
    @Test
    public void storedUrgentFlagAndDateGoBackWithTheVideoRequest() throws Exception {
        urgentStored("T1001", "2030-03-15");
        TemporaryCaseActivity screen = unfinished("test01", "京A12345  RDAA202400000000000001");
        // The label joins the flag and the stored date as "是 交车时间: 2030-03-15".
        assertEquals("是 交车时间: 2030-03-15", text(screen, R.id.urgentFlag_Tv));
        sentUrgent(screen, "T1001", "2030-03-15");
    }

    /** On the details screen, a stored delivery date opens image assessment's calendar on that day and goes back with the video request. */
    @Test
    public void storedDeliveryDateOpensTheCalendarOnItAndGoesBackWithTheVideoRequest() throws Exception {
        urgentStored("T1002", "2030-03-15");
        CaseParticularsActivity screen = details("test01", "T1002");
        screen.findViewById(R.id.imgsUpLoad_Tv).performClick();
        ImageAssessmentActivity image = h.waitFor(ImageAssessmentActivity.class, 5000);
        // The urgent field is tapped only after the seat-list loading text has gone.
        assertTrue(h.waitUntil(() -> !h.texts().contains("正在获取本组坐席列表"), 5000));
        image.findViewById(R.id.urgentFlag_Tv).performClick();
        tap("是");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 2030, 2, 15 is 15 March 2030, the stored date.
        assertEquals(List.of(2030, 2, 15), List.of(picker.getDatePicker().getYear(), picker.getDatePicker().getMonth(), picker.getDatePicker().getDayOfMonth()));
        // Cancelling leaves the stored date untouched for the video request below.
        picker.cancel();
        image.finish();
        assertTrue(h.waitUntil(() -> h.front() == screen, 5000));

        sentUrgent(screen, "T1002", "2030-03-15");
    }

    @Test
    public void returnedCaseRefusesBothAssessments() throws Exception {
        CaseParticularsActivity screen = details("test01", "T1003");
        screen.findViewById(R.id.videoLoss_Tv).performClick();
        // Taps arriving in the same frame are dropped (see tearDown), so the idle lets both clicks
        // register and their toasts come in this order.
        h.idle(100);
        screen.findViewById(R.id.imgsUpLoad_Tv).performClick();
        h.idle(500);
        // Comparing the whole toast list also proves that no other toast appeared.
        assertEquals(List.of("案件已退回不可以发起视频定损", "案件已退回不可以发起图片定损"), h.toasts());
        assertTrue(h.front() == screen);
        assertNull(storedCase("T1003").get("videoState"));
    }

    @Test
    public void urgentNeedsADeliveryDateWhichIsThenSent() throws Exception {
        CaseParticularsActivity screen = details("test01", "T1002");
        screen.findViewById(R.id.urgentFlag_Tv).performClick();
        tap("是");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Cancelling after 是 keeps the urgent choice but leaves the date empty, so the label shows
        // no date.
        picker.cancel();
        assertEquals("是 交车时间:", text(screen, R.id.urgentFlag_Tv));
        videoRefused(screen, "请选择交车时间", "T1002");

        screen.findViewById(R.id.urgentFlag_Tv).performClick();
        tap("是");
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, which gives 2030-01-15 below.
        picker.updateDate(2030, 0, 15);
        // Only the positive button commits the picked date to the label.
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        h.idle(100);
        assertEquals("是 交车时间: 2030-01-15", text(screen, R.id.urgentFlag_Tv));
        sentUrgent(screen, "T1002", "2030-01-15");
    }

    @Test
    public void noSeatOnlineStopsTheRequest() throws Exception {
        // test03's shop position is set, so no location prompt; its group's one seat is offline.
        CaseParticularsActivity screen = details("test03", "T1004");
        videoRefused(screen, "目前没有坐席在线", "T1004");
        // After the refusal the details screen stays in front, so no waiting screen opened.
        assertTrue(h.front() == screen);
    }

    @Test
    public void endedSessionShowsTheTokenTimeout() throws Exception {
        CaseParticularsActivity screen = details("test01", "T1002");
        // Removing the stored token ends the session on the server side while the app still holds
        // its copy.
        h.server.store().user("test01").remove("token");
        screen.findViewById(R.id.videoLoss_Tv).performClick();
        waitToast("登录超时，请重新登录");
        // After the timeout toast, the app also shows the expired-login text on screen.
        assertTrue(h.waitUntil(() -> h.texts().contains("登录信息已过期，请退出后重新登录"), 5000));
        assertNull(storedCase("T1002").get("videoState"));
    }

    @Test
    public void locationPromptSavesTheShopPositionBeforeAssessing() throws Exception {
        // test02 must set the shop position first (taskeBeyondStatus "0", none stored).
        CaseParticularsActivity screen = details("test02", "T1003");
        screen.findViewById(R.id.videoLoss_Tv).performClick();
        // 确认 accepts the location prompt, and the fixed geocoder then supplies TestHost.ADDRESS.
        tap("确认");
        assertTrue(h.waitUntil(() -> h.texts().contains("当前地址: " + TestHost.ADDRESS), 5000));
        tap("确认提交");
        waitToast("设置成功");
        String saved = SpUtils.getString(h.app, "userInfo");
        // Both the saved preferences and the server's user record must hold the fixed coordinates.
        assertTrue(saved, saved.contains("\"uacLat\":\"31.2304\"") && saved.contains("\"uacLon\":\"121.4737\""));
        assertEquals("31.2304", h.server.store().user("test02").get("uacLat"));

        // With the position now set, the second tap passes the location check and reaches T1003's
        // returned-case refusal.
        screen.findViewById(R.id.videoLoss_Tv).performClick();
        waitToast("案件已退回不可以发起视频定损");
    }

    @Test
    public void manualSeatCaseCancelsTheTaskOnConfirm() throws Exception {
        // No online seat of test01's group takes T1005's brand B02.
        TemporaryCaseActivity screen = unfinished("test01", "京E56789  RDAA202400000000000005");
        screen.findViewById(R.id.videoLoss_Tv).performClick();
        // 确认 answers the dialog that follows the video tap.
        tap("确认");
        // After the confirm, the test waits for the store to record videoState "4" for T1005.
        assertTrue(h.waitUntil(() -> "4".equals(storedCase("T1005").get("videoState")), 5000));
        assertTrue(h.front() == screen);
    }

    @Test
    public void agreementForCaseTypeOneIsTheThirdPartyPage() throws Exception {
        unfinished("test01", "京E56789  RDAA202400000000000005");
        tap("协议");
        EasyAgWebActivity web = h.waitFor(EasyAgWebActivity.class, 5000);
        String url = shadowOf((WebView) ((ViewGroup) web.findViewById(R.id.container)).getChildAt(0)).getLastLoadedUrl();
        // This case's agreement loads index2.html instead of index.html.
        assertTrue(url, url.startsWith(h.server.store().baseUrl + "/static/agreementH5/index2.html?"));
        // carCode is left empty and the plate goes in TPOS_carCode instead.
        assertTrue(url, url.contains("&carCode=&") && url.contains("&TPOS_carCode=京E56789&"));
    }
}
