package com.lansalix.video.video;

/**
 * The view side of joining a video room (NativeModule keeps one).
 */
public interface JoinRoomView {
}
