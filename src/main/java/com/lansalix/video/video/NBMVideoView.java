package com.lansalix.video.video;

import org.webrtc.VideoRenderer;

import java.util.List;

/**
 * The call screen as its presenter sees it: renderers, labels, dialogs and the seat's messages.
 */
public interface NBMVideoView {

    void updateVideoView();

    void showErrorDialog(String title, String msg);

    void showWarnAlert(String msg);

    void showWaitProgress();

    void hidWaitProgress();

    void close();

    /** A room message from member {@code from}; isPub tells a broadcast from a private one. */
    void onMessage(boolean isPub, String from, String msg);

    void startRecord(String url);

    void stopRecord(String url);

    VideoRenderer.Callbacks getBigRenderer(String rendName);

    void updateBigRenderer(String rendName, boolean videoReady);

    void removeBigRenderer(String rendName);

    VideoRenderer.Callbacks getSmallRenderer(String member);

    void updateSmallRenderer(String rendName, boolean videoReady);

    void removeSmallRenderer(String rendName);

    void updateRoomTv(String msg);

    void updateLocaPeerTv(String msg);

    void updateRemotePeerTv(String msg);

    void showFuPropList(List<String> props);
}
