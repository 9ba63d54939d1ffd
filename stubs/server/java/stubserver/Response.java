// Part of the backend stand-in (stubs/server).
package stubserver;

import java.nio.charset.StandardCharsets;

/** A reply other than JSON: HTML, bytes, or a bare status with text. */
public final class Response {
    final int code;
    final String type;
    final byte[] data;

    private Response(int code, String type, byte[] data) {
        this.code = code;
        this.type = type;
        this.data = data;
    }

    public static Response html(String html) {
        return new Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public static Response bytes(String contentType, byte[] data) {
        return new Response(200, contentType, data);
    }

    public static Response status(int code, String text) {
        return new Response(code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Response json(String json) {
        return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
