// Part of the backend stand-in (stubs/server).
package stubserver;

/** Routes for image assessment: uploads. */
final class ImageRoutes {
    static void register(BackendServer s) {
    }
}
