/*
 * Drives the app's video flow under Robolectric: each test calls the native gotoVideo with a fixed
 * case, answers the dialog and waits for the waiting screen, then plays the seat by posting JSON
 * to the stub backend's /video and /room paths. setUp starts a fresh TestHost and keeps the live
 * task record for T1001, so the tests can read the state the app writes there. Messages the app
 * sends to the seat are gathered in replies by reply(), and unmatched ones stay there for later
 * waits. tearDown finishes any open call screen before the host is stopped.
 */
package com.lansalix.video.video;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lansalix.video.NativeModule;
import com.lansalix.video.TestHost;
import com.lansalix.video.activity.VideoFeeCallWatingActivity;
import com.lansalix.video.bean.LoginParam;
import com.lansalix.video.config.APIConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubserver.BackendServer;
import stubserver.Response;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/** JS gotoVideo, the waiting screen and the call, with the test acting as the seat over HTTP. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.FixedGeocoder.class)
public class VideoCallTest {
    /**
     * The case handed to gotoVideo; its caseNumber and carNumber are what the call's Intent and
     * every upload are checked against.
     */
    private static final String CASE = "{\"account\":\"test01\",\"caseNumber\":\"RDAA202400000000000001\",\"carNumber\":\"京A12345\"}";
    /**
     * Body fragment of every seat request: the seat is member S01 of room T1001, while the app
     * joins the same room as 1001.
     */
    private static final String SEAT = "\"roomName\":\"T1001\",\"userName\":\"S01\"";
    private TestHost h;
    /**
     * Live map, so fields the app sets through the backend (videoState, lossAssessmentFlag,
     * recording) show up here without a reload.
     */
    private Map<String, Object> task;
    /** Every message the seat received from the app, in order. */
    private final List<JSONObject> replies = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        h = TestHost.start();
        task = h.server.store().caseByTaskId("T1001");
        // the 1.5 s guard is static: an earlier test's gotoVideo must not count
        ReflectionHelpers.setStaticField(NativeModule.class, "lastClickTime", 0L);
    }

    @After
    public void tearDown() {
        // The call screen is finished and given 300 ms of idle time before the host stops.
        if (h.front() instanceof NBMVideoFeeActivity) {
            h.front().finish();
            h.idle(300);
        }
        h.stop();
    }

    /**
     * answer is the dialog button text ("是" or "否"); this waits up to 5 s for it to be clickable,
     * then up to 10 s for the waiting screen, which it returns.
     */
    private VideoFeeCallWatingActivity request(String answer) throws Exception {
        h.call("gotoVideo", CASE);
        assertTrue(h.waitUntil(() -> h.click(answer), 5000));
        return h.waitFor(VideoFeeCallWatingActivity.class, 10000);
    }

    /**
     * The takeTask reply must have sts "0", and the call screen must come to the front within 8 s.
     */
    private NBMVideoFeeActivity takenBySeat(String json) throws Exception {
        assertEquals("0", seat("/video/takeTask", json).getString("sts"));
        return h.waitFor(NBMVideoFeeActivity.class, 8000);
    }

    /** The seat joins room T1001 once the call is in it as the user. */
    private void joinAsSeat() {
        // Each poll posts /room/join again, until the member list holds "1001", which shows the
        // app has joined; checked exceptions are rethrown unchecked because the lambda cannot
        // throw them.
        assertTrue(h.waitUntil(() -> {
            try {
                return seat("/room/join", "{" + SEAT + "}").getJSONArray("members").toString().contains("\"1001\"");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, 5000));
    }

    private JSONObject seat(String path, String json) throws Exception {
        // Every seat request is a POST of json to the backend on localhost; the reply body is
        // parsed as a JSON object, and an error status makes getInputStream throw, failing the
        // test.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + h.server.getPort() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), UTF_8));
    }

    private void send(String type, String message) throws Exception {
        // type and message are spliced into the JSON unescaped, so they must not contain quotes or
        // backslashes.
        String json = "{" + SEAT + ",\"to\":\"1001\",\"message\":{\"type\":\"" + type + "\",\"message\":\"" + message + "\"}}";
        assertEquals("0", seat("/room/send", json).getString("sts"));
    }

    /** Polls the seat's events until one holds text; returns all that came. */
    private String seatEventsUntil(String text) {
        // Each poll's reply is appended, so text may be spread over several polls, and the whole
        // log is returned.
        StringBuilder events = new StringBuilder();
        assertTrue(h.waitUntil(() -> {
            try {
                return events.append(seat("/room/receive", "{" + SEAT + "}")).toString().contains(text);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, 5000));
        return events.toString();
    }

    /** Waits for a message from the app that matches. */
    private JSONObject reply(Predicate<JSONObject> match) throws Exception {
        // Polls about every 100 ms for up to 8 s; each poll adds every "message" event's inner
        // JSON to replies and drops other event types, then the first match in arrival order is
        // removed and returned, so one reply cannot satisfy two waits.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            h.idle(100);
            JSONArray events = seat("/room/receive", "{" + SEAT + "}").getJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                if ("message".equals(events.getJSONObject(i).getString("type"))) {
                    replies.add(new JSONObject(events.getJSONObject(i).getString("message")));
                }
            }
            for (JSONObject r : replies) {
                if (match.test(r)) {
                    replies.remove(r);
                    return r;
                }
            }
        }
        throw new AssertionError("no such reply; got " + replies);
    }

    /**
     * Matches the app's continuous-shooting status; the test expects "1" after a start and "2"
     * after a stop.
     */
    private static Predicate<JSONObject> continuous(String state) {
        return r -> "continuous".equals(r.optString("type")) && state.equals(r.optString("message"));
    }

    @Test
    public void aSeatTakesTheTaskAndTheCallOpensWithTheCase() throws Exception {
        // Two gotoVideo calls 10 ms apart: only one dialog, so only one "否", may appear.
        h.call("gotoVideo", CASE);
        Thread.sleep(10);
        h.call("gotoVideo", CASE);
        assertTrue(h.waitUntil(() -> h.texts().contains("否"), 5000));
        assertEquals("a second tap within 1.5 s is ignored", 1, Collections.frequency(h.texts(), "否"));
        h.click("否");
        assertNotNull(h.waitFor(VideoFeeCallWatingActivity.class, 10000));
        assertEquals("1", task.get("videoState"));
        assertEquals("1", task.get("lossAssessmentFlag"));

        // No seatUserName is sent, so the name "坐席二" in the Intent must come from the backend's
        // record of S02, not from this request.
        Intent it = takenBySeat("{\"taskId\":\"T1001\",\"seatUserId\":\"S02\"}").getIntent();
        assertEquals("T1001", it.getStringExtra("taskId"));
        assertEquals("RDAA202400000000000001", it.getStringExtra("caseNumber"));
        assertEquals("京A12345", it.getStringExtra("carNumber"));
        assertEquals("S02", it.getStringExtra("zuoxiId"));
        assertEquals("坐席二", it.getStringExtra("zuoxiName"));
        LoginParam param = it.getParcelableExtra("login_param_key");
        assertEquals("T1001", param.getRoomName());
        assertEquals("1001", param.getUserName());
        assertEquals(APIConfig.getInstance().getVideoIp(), param.getAgentUrl());
        // joined room T1001 as the user
        assertTrue(h.waitUntil(() -> h.texts().toString().contains("房间:T1001  本机:1001"), 5000));
    }

    @Test
    public void seatMessagesAreAnsweredAndFinishClosesTheCall() throws Exception {
        request("是");
        NBMVideoFeeActivity call = takenBySeat("{\"taskId\":\"T1001\",\"seatUserId\":\"S01\",\"seatUserName\":\"坐席一\"}");
        joinAsSeat();
        send("authorized", "true");
        // The seat's authorization is what makes the app show the snapshot button.
        assertTrue("the seat authorises the snapshot button", h.waitUntil(() -> h.texts().contains("拍照"), 5000));

        // photo: a snapshot uploaded with its watermark, its url to the seat
        send("photo", "");
        // The photo's answer is the first reply carrying "result"; its url must equal the thumbUrl
        // of the newest upload.
        JSONObject photo = reply(r -> r.has("result"));
        assertTrue(photo.getBoolean("result"));
        Map<String, Object> upload = h.server.store().uploads.get(h.server.store().uploads.size() - 1);
        assertEquals("/video/upload", upload.get("path"));
        assertEquals("T1001", upload.get("taskId"));
        assertEquals("RDAA202400000000000001", upload.get("caseNumber"));
        assertEquals("京A12345", upload.get("carNumber"));
        assertEquals("1001", upload.get("userId"));
        assertEquals(upload.get("thumbUrl"), photo.getString("url"));
        // the 1920x1080 frame a photo asks for, scaled to 1280 wide with the watermark drawn on
        // (Robolectric's legacy graphics keep no pixels through the scaling, so only its size shows)
        BufferedImage picture = ImageIO.read(new URL((String) upload.get("url")));
        // A 1920x1080 frame scaled to 1280 wide keeps 16:9, so its height is 1280 * 1080 / 1920 =
        // 720.
        assertEquals(1280, picture.getWidth());
        assertEquals(720, picture.getHeight());

        // continuous: "1", a shot every 2 s, then "2" and no more shots
        int before = h.server.store().uploads.size();
        send("continuous", "true");
        reply(continuous("1"));
        assertTrue(h.waitUntil(() -> h.server.store().uploads.size() >= before + 2, 8000));
        send("continuous", "false");
        reply(continuous("2"));
        // The first 2.5 s lets any shot already under way arrive; after that the count must not
        // grow over another 2.5 s, longer than the 2 s interval.
        h.idle(2500);
        int stopped = h.server.store().uploads.size();
        h.idle(2500);
        assertEquals(stopped, h.server.store().uploads.size());

        // a recording the seat started is ended when the call closes
        assertEquals("0", seat("/room/record", "{" + SEAT + ",\"start\":\"true\"}").getString("sts"));
        // The task's recording field turning "1" shows the seat's recording start reached the app.
        assertTrue(h.waitUntil(() -> "1".equals(task.get("recording")), 5000));
        send("finish", "");
        assertTrue(h.waitUntil(call::isDestroyed, 5000));
        // The events up to the app leaving must include a recording message "3"; it is matched as
        // escaped JSON because each event's message is a string.
        String events = seatEventsUntil("\"left\"");
        assertTrue(events, events.contains("{\\\"type\\\":\\\"recording\\\",\\\"message\\\":\\\"3\\\"}"));
    }

    @Test
    public void theWaitingScreenEndsOnCancelOrAVoidedTask() throws Exception {
        VideoFeeCallWatingActivity waiting = request("是");
        h.click("取消");
        // Cancel must set videoState "4" and then close the waiting screen.
        assertTrue(h.waitUntil(() -> "4".equals(task.get("videoState")), 5000));
        assertTrue(h.waitUntil(waiting::isDestroyed, 3000));

        // request() calls gotoVideo again within 1.5 s of the first call, so the static guard is
        // cleared or the call would be ignored.
        ReflectionHelpers.setStaticField(NativeModule.class, "lastClickTime", 0L);
        VideoFeeCallWatingActivity again = request("是");
        // Voiding the task from the seat's side must close the waiting screen and show the
        // voided-task toast.
        assertEquals("0", seat("/video/voidTask", "{\"taskId\":\"T1001\"}").getString("sts"));
        assertTrue(h.waitUntil(again::isDestroyed, 5000));
        assertTrue(h.toasts().contains("任务已作废"));
    }

    /** The room's warnings start the call's time at the join, and a room server that answers again has the call rejoin. */
    @Test
    public void theTimeRunsFromTheJoinAndTheCallRejoinsWhenTheRoomServerAnswersAgain() throws Exception {
        request("是");
        TestHost.show(takenBySeat("{\"taskId\":\"T1001\",\"seatUserId\":\"S01\"}"));
        joinAsSeat();
        h.idle(2500);
        // The pattern accepts 1 to 9 seconds, so the timer, read 2.5 s after the seat joined, must
        // already be counting but not by much.
        assertTrue(h.texts().toString(), h.texts().stream().anyMatch(t -> t.matches("00:0[1-9]")));

        // Reads the seat's pending events before the outage, so the joined event looked for below
        // comes after it.
        seat("/room/receive", "{" + SEAT + "}");
        // The backend's private path-to-handler map, read by reflection; put returns the old
        // handler, kept so it can be restored.
        Map<String, BackendServer.Handler> routes = ReflectionHelpers.getField(h.server, "routes");
        AtomicInteger unanswered = new AtomicInteger();
        BackendServer.Handler receive = routes.put("/room/receive", r -> {
            unanswered.incrementAndGet();
            return Response.status(503, "down");
        });
        // At least two failed polls show the app kept polling through the outage; once the handler
        // is back, the seat must see 1001 join again.
        assertTrue(h.waitUntil(() -> unanswered.get() >= 2, 5000));
        routes.put("/room/receive", receive);
        seatEventsUntil("{\"type\":\"joined\",\"from\":\"1001\"}");
        h.idle(300); // the join's answer reaches the screen
    }
}
