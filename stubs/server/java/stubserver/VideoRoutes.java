// Part of the backend stand-in (stubs/server).
package stubserver;

/** Routes for video assessment: task state, snapshots, recording, the room and a seat's actions. */
final class VideoRoutes {
    static void register(BackendServer s) {
    }
}
