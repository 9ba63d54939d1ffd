// Part of the backend stand-in (stubs/server).
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The server's in-memory state, loaded from /stubserver/seed.json as plain maps (string values),
 * so routes may add fields freely. Seed pictures ("/files/x.jpg" in a case's imageList) are served
 * as a placeholder JPEG and their fileUrl made absolute.
 */
public final class Store {
    public List<Map<String, Object>> users, cases;
    /** Image assessment's brands (with pictureRule and the groups they serve) and accident / compensation types. */
    public List<Map<String, Object>> brands, types;
    /** Every stored upload: its params and "url". */
    public final List<Map<String, Object>> uploads = new ArrayList<>();
    /** http://127.0.0.1:port, to make the paths saveFile returns absolute. */
    public final String baseUrl;
    final Map<String, byte[]> files = new HashMap<>();

    @SuppressWarnings("unchecked")
    Store(String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        Map<String, List<Map<String, Object>>> seed;
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
            seed = BackendServer.GSON.fromJson(in, new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
        }
        users = seed.get("users");
        cases = seed.get("cases");
        brands = seed.get("brands");
        types = seed.get("types");
        byte[] picture = placeholderJpeg();
        for (Map<String, Object> c : cases) {
            for (Map<String, Object> image : (List<Map<String, Object>>) c.get("imageList")) {
                String path = (String) image.get("fileUrl");
                files.put(path.substring("/files/".length()), picture);
                image.put("fileUrl", baseUrl + path);
            }
        }
    }

    private static byte[] placeholderJpeg() throws IOException {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, 320, 240);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** The user whose account or userId this is, null when none. */
    public Map<String, Object> user(String accountOrUserId) {
        for (Map<String, Object> u : users) {
            if (accountOrUserId != null && (accountOrUserId.equals(u.get("account")) || accountOrUserId.equals(u.get("userId")))) {
                return u;
            }
        }
        return null;
    }

    public Map<String, Object> caseByTaskId(String taskId) {
        for (Map<String, Object> c : cases) {
            if (taskId != null && taskId.equals(c.get("taskId"))) {
                return c;
            }
        }
        return null;
    }

    /** Keeps the data and returns the path it is served at, e.g. "/files/3.jpg". */
    public String saveFile(byte[] data, String extension) {
        String name = (files.size() + 1) + "." + extension;
        files.put(name, data);
        return "/files/" + name;
    }
}
