// Part of the backend stand-in (stubs/server).
package stubserver;

import static stubserver.UserRoutes.reply;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Routes for image assessment: accident / compensation types, the group's brands and seats, whether
 * a case may still take pictures, and the picture upload (each picture stored with its form).
 */
final class ImageRoutes {
    /** The shorter side (px) a loss picture needs to be read. */
    private static final int MIN_SIDE = 480;

    static void register(BackendServer s) {
        Store store = s.store();
        s.route("/case/getAccCom", r -> {
            Map<String, Object> out = reply("0", "");
            out.put("accidentlist", types(store, "accident"));
            out.put("compensationlist", types(store, "compensation"));
            return out;
        });
        // The brands serving the group, each with its estimate limit (pictureRule).
        s.route("/brand/getBrandRange", r -> {
            String group = r.param("groupId");
            if (group == null || group.isEmpty()) {
                return reply("-1", "分组不能为空");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> b : store.brands) {
                if (Arrays.asList(((String) b.get("groups")).split(",")).contains(group)) {
                    Map<String, Object> brand = new LinkedHashMap<>(b);
                    brand.remove("groups");
                    list.add(brand);
                }
            }
            Map<String, Object> out = reply("0", "");
            out.put("brandNameList", list);
            return out;
        });
        // Every seat of the group, online or not.
        s.route("/userList/findGroupSeat", r -> {
            String group = r.param("groupId");
            if (group == null || group.isEmpty()) {
                return reply("-1", "分组不能为空");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> u : store.users) {
                if ("seat".equals(u.get("role")) && group.equals(u.get("group"))) {
                    Map<String, Object> seat = new LinkedHashMap<>();
                    seat.put("userId", u.get("userId"));
                    seat.put("userNickName", u.get("userName"));
                    list.add(seat);
                }
            }
            Map<String, Object> out = reply("0", "");
            out.put("userList", list);
            return out;
        });
        // A new case number may take pictures; a known one only for its own car and while unfinished.
        s.route("/case/getTaskState", r -> {
            String caseNumber = r.param("caseNumber");
            for (Map<String, Object> c : store.cases) {
                if (caseNumber != null && caseNumber.equals(c.get("caseNumber"))) {
                    if (!c.get("carNumber").equals(r.param("carNumber"))) {
                        return reply("1", "报案号已用于车辆" + c.get("carNumber"));
                    }
                    if ("handled".equals(c.get("status"))) {
                        return reply("1", "案件已处理完成");
                    }
                }
            }
            return reply("0", "");
        });
        // One picture (part "file") with the form as text parts. The session is the login's token:
        // a later sign-in elsewhere ends it ("-1000").
        s.route("/image/upload", r -> {
            Map<String, Object> user = store.user(r.param("userId"));
            if (user == null) {
                return reply("-1", "用户不存在");
            }
            if (user.get("token") == null || !user.get("token").equals(r.param("token"))) {
                return reply("-1000", "此用户已在其他设备登陆");
            }
            String caseNumber = r.param("caseNumber");
            if (caseNumber == null || caseNumber.isEmpty()) {
                return reply("2", "报案号不能为空");
            }
            byte[] jpeg = r.file("file");
            BufferedImage image = jpeg == null ? null : ImageIO.read(new ByteArrayInputStream(jpeg));
            if (image == null) {
                return reply("2", "图片无法读取");
            }
            if (Math.min(image.getWidth(), image.getHeight()) < MIN_SIDE) {
                return reply("2", "图片分辨率过低");
            }
            Map<String, Object> upload = new LinkedHashMap<>(r.params());
            upload.put("path", r.path);
            upload.put("url", store.baseUrl + store.saveFile(jpeg, "jpg"));
            store.uploads.add(upload);
            Map<String, Object> out = reply("0", "上传成功");
            out.put("imgUrl", upload.get("url"));
            return out;
        });
    }

    /** The stored types of this kind as {text, value}. */
    private static List<Map<String, Object>> types(Store store, String kind) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : store.types) {
            if (kind.equals(t.get("kind"))) {
                Map<String, Object> type = new LinkedHashMap<>();
                type.put("text", t.get("text"));
                type.put("value", t.get("value"));
                list.add(type);
            }
        }
        return list;
    }
}
