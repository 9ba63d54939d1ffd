// Part of the backend stand-in (stubs/server).
package stubserver;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static stubserver.UserRoutes.reply;

/**
 * Routes for video assessment: task state, a seat taking or voiding a task, snapshots, recording,
 * and the room server (/room/*) the call screen and the seat talk through. A case's video task
 * state is its "videoState": "1" waiting for a seat (set by /case/reconnectCase), "2" a seat took
 * it, "3" voided, "4" cancelled (/case/cancelTask).
 */
final class VideoRoutes {
    private static final int THUMB_WIDTH = 200;

    static void register(BackendServer s) {
        Store store = s.store();
        s.route("/video/getTaskState", r -> {
            Map<String, Object> c = store.caseByTaskId(r.param("taskId"));
            if (c == null) {
                return reply("-1", "任务不存在");
            }
            Map<String, Object> out = reply("0", "");
            out.put("taskStatus", c.getOrDefault("videoState", "0"));
            out.put("seatUserId", c.get("seatUserId"));
            out.put("seatUserName", c.get("seatUserName"));
            return out;
        });
        // A seat (a user with role "seat"; seatUserName defaults to its name) takes a waiting task;
        // it then joins room <taskId>, where the app is member <userId>.
        s.route("/video/takeTask", r -> {
            Map<String, Object> c = store.caseByTaskId(r.param("taskId"));
            if (c == null) {
                return reply("-1", "任务不存在");
            }
            Map<String, Object> seat = store.user(r.param("seatUserId"));
            if (seat == null || !"seat".equals(seat.get("role"))) {
                return reply("-1", "坐席不存在");
            }
            if (!"1".equals(c.get("videoState"))) {
                return reply("-1", "任务不在等待中");
            }
            c.put("videoState", "2");
            c.put("seatUserId", seat.get("userId"));
            c.put("seatUserName", empty(r.param("seatUserName")) ? seat.get("userName") : r.param("seatUserName"));
            Map<String, Object> out = reply("0", "");
            out.put("roomName", c.get("taskId"));
            out.put("userId", c.get("userId"));
            return out;
        });
        s.route("/video/voidTask", r -> {
            Map<String, Object> c = store.caseByTaskId(r.param("taskId"));
            if (c == null || !("1".equals(c.get("videoState")) || "2".equals(c.get("videoState")))) {
                return reply("-1", "任务不可作废");
            }
            c.put("videoState", "3");
            return reply("0", "");
        });
        // A snapshot: stored with its params, served back with a thumbnail.
        s.route("/video/upload", r -> {
            if (store.caseByTaskId(r.param("taskId")) == null) {
                return reply("-1", "任务不存在");
            }
            byte[] jpeg = r.file("file");
            BufferedImage image = jpeg == null ? null : ImageIO.read(new ByteArrayInputStream(jpeg));
            if (image == null) {
                return reply("-1", "图片无法读取");
            }
            int h = Math.max(1, image.getHeight() * THUMB_WIDTH / image.getWidth());
            BufferedImage thumb = new BufferedImage(THUMB_WIDTH, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = thumb.createGraphics();
            g.drawImage(image, 0, 0, THUMB_WIDTH, h, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(thumb, "jpg", out);
            Map<String, Object> upload = new LinkedHashMap<>(r.params());
            upload.put("path", r.path);
            upload.put("url", store.baseUrl + store.saveFile(jpeg, "jpg"));
            upload.put("thumbUrl", store.baseUrl + store.saveFile(out.toByteArray(), "jpg"));
            store.uploads.add(upload);
            Map<String, Object> reply = reply("0", "");
            reply.put("imgUrl", upload.get("url"));
            reply.put("thumbUrl", upload.get("thumbUrl"));
            return reply;
        });
        s.route("/video/startRecording", r -> recording(store, r, "1"));
        s.route("/video/endRecording", r -> recording(store, r, "0"));
        room(s);
    }

    private static Object recording(Store store, Request r, String on) {
        Map<String, Object> c = store.caseByTaskId(r.param("taskId"));
        if (c == null) {
            return reply("-1", "任务不存在");
        }
        c.put("recording", on);
        if (r.param("fileUrl") != null) {
            c.put("recordUrl", r.param("fileUrl"));
        }
        return reply("0", "");
    }

    /**
     * The room server: every request names roomName and userName (the member). Each member has a
     * queue of events ({type: joined | left | message | record, from, …}) that /room/receive
     * empties.
     */
    private static void room(BackendServer s) {
        Map<String, Map<String, List<Map<String, Object>>>> rooms = new HashMap<>();
        Map<String, String> recordings = new HashMap<>();
        s.route("/room/join", r -> {
            if (empty(r.param("roomName")) || empty(r.param("userName"))) {
                return reply("-1", "房间和成员不能为空");
            }
            Map<String, List<Map<String, Object>>> room = rooms.computeIfAbsent(r.param("roomName"), k -> new LinkedHashMap<>());
            room.remove(r.param("userName"));
            List<String> members = new ArrayList<>(room.keySet());
            tell(room, r.param("userName"), "", event("joined", r.param("userName")));
            room.put(r.param("userName"), new ArrayList<>());
            Map<String, Object> out = reply("0", "");
            out.put("members", members);
            return out;
        });
        s.route("/room/leave", r -> {
            Map<String, List<Map<String, Object>>> room = rooms.getOrDefault(r.param("roomName"), new HashMap<>());
            if (room.remove(r.param("userName")) == null) {
                return reply("-1", "不在房间内");
            }
            tell(room, r.param("userName"), "", event("left", r.param("userName")));
            return reply("0", "");
        });
        // to: one member, or everyone else when empty.
        s.route("/room/send", r -> {
            Map<String, List<Map<String, Object>>> room = rooms.getOrDefault(r.param("roomName"), new HashMap<>());
            String to = r.param("to") == null ? "" : r.param("to");
            if (!room.containsKey(r.param("userName"))) {
                return reply("-1", "不在房间内");
            }
            if (!to.isEmpty() && !room.containsKey(to)) {
                return reply("-1", "对方不在房间内");
            }
            Map<String, Object> e = event("message", r.param("userName"));
            e.put("message", r.param("message") == null ? "" : r.param("message"));
            tell(room, r.param("userName"), to, e);
            return reply("0", "");
        });
        s.route("/room/receive", r -> {
            List<Map<String, Object>> queue = rooms.getOrDefault(r.param("roomName"), new HashMap<>()).get(r.param("userName"));
            if (queue == null) {
                return reply("-1", "不在房间内");
            }
            Map<String, Object> out = reply("0", "");
            out.put("events", new ArrayList<>(queue));
            queue.clear();
            return out;
        });
        // A member starts (start=true) or ends the room's recording; the others are told the file.
        s.route("/room/record", r -> {
            Map<String, List<Map<String, Object>>> room = rooms.getOrDefault(r.param("roomName"), new HashMap<>());
            if (!room.containsKey(r.param("userName"))) {
                return reply("-1", "不在房间内");
            }
            boolean start = "true".equals(r.param("start"));
            String url = start ? s.store().baseUrl + s.store().saveFile(new byte[0], "mp4")
                    : recordings.get(r.param("roomName"));
            if (url == null) {
                return reply("-1", "没有在录制");
            }
            recordings.put(r.param("roomName"), start ? url : null);
            Map<String, Object> e = event("record", r.param("userName"));
            e.put("url", url);
            e.put("start", start);
            tell(room, r.param("userName"), "", e);
            Map<String, Object> out = reply("0", "");
            out.put("url", url);
            return out;
        });
    }

    private static Map<String, Object> event(String type, String from) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("type", type);
        e.put("from", from);
        return e;
    }

    /** Queues the event for member to, or for every member but from when to is empty. */
    private static void tell(Map<String, List<Map<String, Object>>> room, String from, String to, Map<String, Object> e) {
        for (Map.Entry<String, List<Map<String, Object>>> m : room.entrySet()) {
            if (to.isEmpty() ? !m.getKey().equals(from) : m.getKey().equals(to)) {
                m.getValue().add(e);
            }
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
