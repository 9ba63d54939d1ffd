package com.lansalix.video.video;

import android.hardware.Camera;

import com.lansalix.video.mycallback.TakingPictures;
import com.lansalix.video.video.base.BaseFragmentPresent;
import com.lansalix.video.video.base.BasePresent;
import com.sohu.jch.rloudsdk.NBMRoomSdkAPI;

/**
 * What the call screen asks of its presenter: the room, the local media and snapshots.
 */
public interface VideoPresenter extends BasePresent {

    NBMRoomSdkAPI getNBMRoomSdkAPI();

    void joinRoom();

    void switchCamera();

    /** The capture camera, null when none is open. */
    Camera getCamera();

    void audioEnable(boolean enable);

    void videoEnable(boolean enable);

    /** Turns the audio of one room member on or off. */
    void setAudioEnable(String member, boolean enable);

    void recorderEnable(String member, boolean enable);

    /** Saves a frame of the stream as a JPEG and hands its path to the callback. */
    void snapshot(String streamId, TakingPictures callback, boolean isFlash);

    void switchRender(boolean isSwitch);

    void switchBeauty(boolean isBeauty);

    void fuChecked(boolean isChecked);

    void playFuProp(int position);

    void setFragmentPresent(BaseFragmentPresent present);
}
