// Part of the backend stand-in (stubs/server).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Sign-in, the user's settings and position, and the user's two case lists. */
final class UserRoutes {
    /** How far (metres) from the shop's set position an assessor may work. */
    private static final double SCOPE_METRES = 1000;

    static void register(BackendServer s) {
        Store store = s.store();
        // Any account signs in: a seeded one with its flags, a new one with the first seed user's.
        s.route("/user/login", r -> {
            String account = r.param("account");
            if (account == null || account.trim().isEmpty()) {
                return reply("-1", "账号不能为空");
            }
            Map<String, Object> user = store.user(account);
            if (user == null) {
                user = new LinkedHashMap<>(store.users.get(0));
                user.put("account", account);
                user.put("userId", account);
                user.put("userName", account);
                user.put("uacLat", "-1.0");
                user.put("uacLon", "-1.0");
                store.users.add(user);
            }
            user.put("token", UUID.randomUUID().toString());
            Map<String, Object> out = new LinkedHashMap<>(user);
            out.put("sts", "0");
            return out;
        });
        // sts "2" with a message when the position is farther than the scope from the shop's.
        s.route("/user/userBeyondScope", r -> {
            Map<String, Object> user = store.user(r.param("userId"));
            String uacLat = user != null ? (String) user.get("uacLat") : r.param("uacLat");
            String uacLon = user != null ? (String) user.get("uacLon") : r.param("uacLon");
            double[] here = position(r.param("lat"), r.param("lon"));
            double[] shop = position(uacLat, uacLon);
            if (here == null || shop == null) {
                return reply("-1", "位置未知");
            }
            double metres = distance(here, shop);
            return metres > SCOPE_METRES
                    ? reply("2", "您已超出定损范围（距定损位置" + Math.round(metres) + "米）")
                    : reply("0", "在定损范围内");
        });
        s.route("/user/updateAppLocation", r -> {
            Map<String, Object> user = store.user(r.param("userId"));
            if (user == null) {
                return reply("-1", "用户不存在");
            }
            if (position(r.param("lat"), r.param("lon")) == null) {
                return reply("-1", "位置无效");
            }
            user.put("uacLat", r.param("lat"));
            user.put("uacLon", r.param("lon"));
            return reply("0", "设置成功");
        });
        // MsgDialog sends the user id as userName.
        s.route("/user/setMessageRemind", r -> {
            Map<String, Object> user = store.user(r.param("userName"));
            if (user == null) {
                return reply("-1", "用户不存在");
            }
            user.put("isRemind", r.param("isRemind"));
            return reply("0", "");
        });
        s.route("/case/getUnfinishedCaseList", r -> caseList(store, r.param("userId"), "unfinished"));
        s.route("/case/getHandledCaseList", r -> caseList(store, r.param("userId"), "handled"));
    }

    /** The user's cases with this status, as UnfinishedCaseListBean. */
    private static Object caseList(Store store, String userId, String status) {
        if (userId == null || userId.isEmpty()) {
            return reply("-1", "userId不能为空");
        }
        Map<String, Object> user = store.user(userId);
        Object owner = user == null ? userId : user.get("userId");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : store.cases) {
            if (owner.equals(c.get("userId")) && status.equals(c.get("status"))) {
                list.add(c);
            }
        }
        Map<String, Object> out = reply("0", "");
        out.put("caseList", list);
        return out;
    }

    static Map<String, Object> reply(String sts, String msg) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("sts", sts);
        out.put("msg", msg);
        return out;
    }

    /** lat, lon parsed; null when missing, not a number or the unset "-1.0". */
    static double[] position(String lat, String lon) {
        try {
            double a = Double.parseDouble(lat), b = Double.parseDouble(lon);
            return a == -1 || b == -1 ? null : new double[]{a, b};
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in metres. */
    static double distance(double[] p, double[] q) {
        double la1 = Math.toRadians(p[0]), la2 = Math.toRadians(q[0]);
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
                + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(q[1] - p[1]) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
