package com.sohu.jch.rloudsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Sohu RTC SDK's room API. There is no real media here: no camera is opened and
 * a snapshot is a plain placeholder frame. The room itself is carried over the room server's HTTP
 * paths (url + /join, /send, /receive, /leave; the backend stand-in serves them): the calls go out
 * in order on one background thread, which also polls for the room's events and hands them to the
 * RoomListener, with the connection's state as warnings.
 */
public class NBMRoomSdkAPI {
    private static final int DEFAULT_WIDTH = 640, DEFAULT_HEIGHT = 480;
    private static final long POLL_MS = 300;
    private final String url;
    private final String roomName;
    private final String userName;
    private final RoomListener listener;
    private final ScheduledExecutorService net = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "room");
        t.setDaemon(true);
        return t;
    });
    private int width = DEFAULT_WIDTH, height = DEFAULT_HEIGHT;
    /** Both only on the room thread: the poll once the room is joined; whether the room server stopped answering. */
    private ScheduledFuture<?> poll;
    private boolean lost;

    /** A member of room roomName on the room server url, reporting to listener. */
    public NBMRoomSdkAPI(Context context, String url, String roomName, String userName, RoomListener listener) {
        this.url = url;
        this.roomName = roomName;
        this.userName = userName;
        this.listener = listener;
    }

    /** Joins (again after a reconnect); the members already in the room are reported as joined, then the room is polled. */
    public void joinRoom() {
        run(() -> {
            JSONArray members = post("/join").getJSONArray("members");
            listener.onJoined(roomName, userName);
            for (int i = 0; i < members.length(); i++) {
                listener.onPeerJoined(members.getString(i));
            }
            listener.onWarning("加入房间成功。");
            if (poll == null) {
                poll = net.scheduleWithFixedDelay(() -> run(this::receive), POLL_MS, POLL_MS, TimeUnit.MILLISECONDS);
            }
        });
    }

    private void receive() throws IOException, JSONException {
        JSONArray events = post("/receive").getJSONArray("events");
        for (int i = 0; i < events.length(); i++) {
            JSONObject e = events.getJSONObject(i);
            String from = e.optString("from");
            switch (e.getString("type")) {
                case "joined":
                    listener.onPeerJoined(from);
                    break;
                case "left":
                    listener.onPeerLeft(from);
                    break;
                case "record":
                    listener.onRecording(e.getString("url"), e.getBoolean("start"));
                    break;
                default:
                    listener.onMessage(from, e.getString("message"));
                    break;
            }
        }
    }

    public void leaveRoom() {
        run(() -> post("/leave"));
        net.shutdown();
    }

    /** Sends a text message to one room member (to everyone else when to is empty). */
    public void sendMessage(String message, String to) {
        run(() -> post("/send", "to", to, "message", message));
    }

    public void switchCamera() {
    }

    /** The capture camera; none here. */
    public Camera getCamera() {
        return null;
    }

    public void enableAudio(boolean enable) {
    }

    public void enableVideo(boolean enable) {
    }

    /** Mutes or unmutes one member's sound. */
    public void setRemoteAudioEnable(String member, boolean enable) {
    }

    /** Publishes at this resolution. */
    public void requestHighStream(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Publishes at the normal resolution again. */
    public void resetStream() {
        width = DEFAULT_WIDTH;
        height = DEFAULT_HEIGHT;
    }

    /** Saves the current frame (a grey placeholder at the published resolution) as a JPEG in dir; returns its path. */
    public String snapshot(String dir) throws IOException {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(folder, "snapshot_" + System.currentTimeMillis() + ".jpg");
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        frame.eraseColor(Color.DKGRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!frame.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("cannot write " + file);
            }
        } finally {
            frame.recycle();
        }
        return file.getAbsolutePath();
    }

    private interface Call {
        void run() throws IOException, JSONException;
    }

    /**
     * Runs the call on the room thread. While the room server does not answer, the poll goes on;
     * any other failure is reported once and ends the room.
     */
    private void run(Call call) {
        if (net.isShutdown()) {
            return;
        }
        net.execute(() -> {
            try {
                call.run();
            } catch (IOException | JSONException e) {
                if (lost && poll != null) {
                    return;
                }
                if (!net.isShutdown()) {
                    net.shutdown();
                    listener.onError(e.getMessage());
                }
            }
        });
    }

    /**
     * Posts roomName, userName and the extra name/value pairs as JSON; the reply must have sts "0".
     * The first request the room server does not answer, and the first it answers after that, are
     * reported as warnings.
     */
    private JSONObject post(String path, String... extra) throws IOException, JSONException {
        JSONObject body = new JSONObject().put("roomName", roomName).put("userName", userName);
        for (int i = 0; i < extra.length; i += 2) {
            body.put(extra[i], extra[i + 1] == null ? "" : extra[i + 1]);
        }
        String text;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url + path).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() != 200) {
                throw new IOException("room server " + path + ": HTTP " + c.getResponseCode());
            }
            try (InputStream in = c.getInputStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            if (!lost) {
                lost = true;
                listener.onWarning("网络连接中断，正在重连…");
            }
            throw e;
        }
        if (lost) {
            lost = false;
            listener.onWarning("网络重连成功。");
        }
        JSONObject reply = new JSONObject(text);
        if (!"0".equals(reply.optString("sts"))) {
            throw new IOException(reply.optString("msg", text));
        }
        return reply;
    }

    /** Room events; they may come on any thread. */
    public interface RoomListener {
        void onJoined(String room, String self);

        void onPeerJoined(String member);

        void onPeerLeft(String member);

        void onMessage(String from, String msg);

        /** The room's recording started (start true) or ended, into the file at url. */
        void onRecording(String url, boolean start);

        void onError(String msg);

        /** The connection's state as a short text; "网络重连成功。" when the room server answers again. */
        void onWarning(String msg);
    }
}
