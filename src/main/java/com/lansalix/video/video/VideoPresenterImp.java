package com.lansalix.video.video;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;

import com.lansalix.video.bean.LoginParam;
import com.lansalix.video.config.Config;
import com.lansalix.video.mycallback.TakingPictures;
import com.lansalix.video.util.Constants;
import com.lansalix.video.video.base.BaseFragmentPresent;
import com.sohu.jch.rloudsdk.NBMRoomSdkAPI;

import org.webrtc.EglBase;

import java.io.IOException;

/**
 * The call screen's presenter: joins the room of the LoginParam through NBMRoomSdkAPI and reports
 * the room's events to the view on the UI thread.
 */
public class VideoPresenterImp implements VideoPresenter, NBMRoomSdkAPI.RoomListener {

    private final NBMVideoView view;
    private final Activity activity;
    private final NBMRoomSdkAPI roomAPI;
    private BaseFragmentPresent fragmentPresent;

    /**
     * @param eglContext the EGL context the view's renderers share
     * @param type       the call type; 0 is a one-to-one call with a seat
     */
    public VideoPresenterImp(NBMVideoView view, Context context, EglBase.Context eglContext,
                             LoginParam loginParam, Activity activity, int type) {
        this.view = view;
        this.activity = activity;
        roomAPI = new NBMRoomSdkAPI(context, loginParam.getAgentUrl(), loginParam.getRoomName(),
                loginParam.getUserName(), this);
    }

    @Override
    public NBMRoomSdkAPI getNBMRoomSdkAPI() {
        return roomAPI;
    }

    @Override
    public void onStart() {
        joinRoom();
    }

    @Override
    public void onDestroy() {
        roomAPI.leaveRoom();
    }

    @Override
    public void joinRoom() {
        view.showWaitProgress();
        roomAPI.joinRoom();
    }

    @Override
    public void switchCamera() {
        roomAPI.switchCamera();
    }

    @Override
    public Camera getCamera() {
        return roomAPI.getCamera();
    }

    @Override
    public void audioEnable(boolean enable) {
        roomAPI.enableAudio(enable);
    }

    @Override
    public void videoEnable(boolean enable) {
        roomAPI.enableVideo(enable);
    }

    @Override
    public void setAudioEnable(String member, boolean enable) {
        roomAPI.setRemoteAudioEnable(member, enable);
    }

    /** Recording is done on the seat's side; nothing to do here. */
    @Override
    public void recorderEnable(String member, boolean enable) {
    }

    /**
     * Saved off the UI thread into the photo folder, the result reported on the UI thread; the
     * flash is already set by the screen.
     */
    @Override
    public void snapshot(String streamId, TakingPictures callback, boolean isFlash) {
        Config.getThreadPool().execute(() -> {
            try {
                String path = roomAPI.snapshot(Constants.getRecordPath());
                activity.runOnUiThread(() -> callback.setTakingRespone(path));
            } catch (IOException e) {
                activity.runOnUiThread(() -> callback.setTakingErroe(e));
            }
        });
    }

    /** The screen keeps its fixed layout (own camera big, seat small). */
    @Override
    public void switchRender(boolean isSwitch) {
    }

    /** Beauty filters and props are not offered. */
    @Override
    public void switchBeauty(boolean isBeauty) {
    }

    @Override
    public void fuChecked(boolean isChecked) {
    }

    @Override
    public void playFuProp(int position) {
    }

    @Override
    public void setFragmentPresent(BaseFragmentPresent present) {
        fragmentPresent = present;
    }

    @Override
    public void onJoined(String room, String self) {
        activity.runOnUiThread(() -> {
            view.hidWaitProgress();
            view.updateRoomTv(room);
            view.updateLocaPeerTv(self);
            view.getBigRenderer(self);
            view.updateBigRenderer(self, true);
        });
    }

    @Override
    public void onPeerJoined(String member) {
        Config.peerSet.add(member);
        activity.runOnUiThread(() -> {
            view.getSmallRenderer(member);
            view.updateSmallRenderer(member, true);
            view.updateRemotePeerTv(member);
        });
    }

    @Override
    public void onPeerLeft(String member) {
        activity.runOnUiThread(() -> view.removeSmallRenderer(member));
    }

    @Override
    public void onMessage(String from, String msg) {
        activity.runOnUiThread(() -> view.onMessage(false, from, msg));
    }

    @Override
    public void onRecording(String url, boolean start) {
        activity.runOnUiThread(() -> {
            if (start) {
                view.startRecord(url);
            } else {
                view.stopRecord(url);
            }
        });
    }

    @Override
    public void onError(String msg) {
        view.showErrorDialog("提示", msg);
    }

    @Override
    public void onWarning(String msg) {
        activity.runOnUiThread(() -> view.showWarnAlert(msg));
    }
}
