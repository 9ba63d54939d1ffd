package org.webrtc;

/** Stand-in for WebRTC's EglBase: a shared rendering context handle (no EGL is set up here). */
public class EglBase {
    private final Context context = new Context();

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }

    /** The context renderers are initialised with. */
    public static class Context {
    }
}
