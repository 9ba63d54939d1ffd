// Part of the backend stand-in (stubs/server): the business server the app talks to cannot be had.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * The business backend's stand-in: an in-memory HTTP server on 127.0.0.1, seeded from seed.json.
 * Requests are handled one at a time on the server's thread, so handlers must not block.
 */
public final class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();

    /** Answers one request; the result is a Response, or any other object sent as JSON. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private BackendServer(HttpServer http) throws IOException {
        this.http = http;
        store = new Store("http://127.0.0.1:" + getPort());
    }

    /** Binds 127.0.0.1:port (0: a free port) with a fresh store and every route. */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
        // A route ending in "/" answers every path under it.
        s.route("/files/", r -> {
            String name = r.path.substring("/files/".length());
            byte[] data = s.store.files.get(name);
            if (data == null) {
                return Response.status(404, "No file " + name);
            }
            return Response.bytes(name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", data);
        });
        UserRoutes.register(s);
        CaseRoutes.register(s);
        ImageRoutes.register(s);
        VideoRoutes.register(s);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public Store store() {
        return store;
    }

    /** Answers the exact path, whatever the method. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        Response res;
        try {
            Request req = new Request(ex);
            Handler h = routes.get(req.path);
            if (h == null) {
                h = routes.get(req.path.substring(0, req.path.lastIndexOf('/') + 1));
            }
            Object out = h == null ? Response.status(404, "Not found: " + req.path) : h.handle(req);
            res = out instanceof Response ? (Response) out
                    : Response.json(out instanceof String ? (String) out : GSON.toJson(out));
        } catch (Exception e) {
            res = Response.status(500, e.toString());
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.code, res.data.length == 0 ? -1 : res.data.length);
        if (res.data.length > 0) {
            ex.getResponseBody().write(res.data);
        }
        ex.close();
    }

    /** Runs alone: port from args[0] (default 8080) until killed. */
    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at http://127.0.0.1:" + s.getPort());
    }
}
