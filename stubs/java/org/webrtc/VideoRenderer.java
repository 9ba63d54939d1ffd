package org.webrtc;

/** Stand-in for WebRTC's VideoRenderer. */
public class VideoRenderer {

    /** A sink for video frames (no frames are delivered here). */
    public interface Callbacks {
    }
}
