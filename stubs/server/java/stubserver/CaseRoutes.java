// Part of the backend stand-in (stubs/server).
package stubserver;

/** Routes for the case screens (details, seats, video request, types, brands, agreement pages). */
final class CaseRoutes {
    static void register(BackendServer s) {
    }
}
