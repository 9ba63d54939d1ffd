package com.lansalix.video.video.multiVideo.videoView;

/**
 * A member's video stream that tiles subscribe to.
 */
public interface NBMVideoRendererObservable {

    void addObserver(NBMVideoRendererObserver observer);

    void removeObserver(NBMVideoRendererObserver observer);
}
