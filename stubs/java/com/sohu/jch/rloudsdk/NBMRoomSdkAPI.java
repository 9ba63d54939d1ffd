package com.sohu.jch.rloudsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the Sohu RTC SDK's room API. There is no real media here: no camera is opened and
 * no room connection is made yet, so the room calls are accepted and do nothing; a snapshot is a
 * plain placeholder frame.
 */
public class NBMRoomSdkAPI {
    private static final int DEFAULT_WIDTH = 640, DEFAULT_HEIGHT = 480;
    private final String url;
    private final String roomName;
    private final String userName;
    private final RoomListener listener;
    private int width = DEFAULT_WIDTH, height = DEFAULT_HEIGHT;

    /** A member of room roomName on the room server url, reporting to listener. */
    public NBMRoomSdkAPI(Context context, String url, String roomName, String userName, RoomListener listener) {
        this.url = url;
        this.roomName = roomName;
        this.userName = userName;
        this.listener = listener;
    }

    public void joinRoom() {
    }

    public void leaveRoom() {
    }

    /** Sends a text message to one room member. */
    public void sendMessage(String message, String to) {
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

    /** Room events; they may come on any thread. */
    public interface RoomListener {
        void onJoined(String room, String self);

        void onPeerJoined(String member);

        void onPeerLeft(String member);

        void onMessage(String from, String msg);

        void onError(String msg);
    }
}
