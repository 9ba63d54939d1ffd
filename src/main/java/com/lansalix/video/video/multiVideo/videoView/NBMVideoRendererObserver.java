package com.lansalix.video.video.multiVideo.videoView;

import org.webrtc.VideoRenderer;

/**
 * A video tile fed by an {@link NBMVideoRendererObservable}: it renders the frames and follows the
 * stream's state.
 */
public interface NBMVideoRendererObserver {

    void updateVideoViewState(NBMVideoView.NBMVideoState state);

    VideoRenderer.Callbacks getVideoRenderer();
}
