// Part of the backend stand-in (stubs/server).
package stubserver;

import static stubserver.UserRoutes.reply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Routes for the case screens: details, online seats, the video request and its cancel, and the
 * agreement pages. Seats are "users" entries with role "seat", a group, online "1"/"0" and
 * optionally the brandIds they handle (none: every brand). A request naming a user whose session
 * ended (no stored token) answers sts "-1000".
 */
final class CaseRoutes {
    /**
     * Adds five routes to the server. Each handler reads and changes the shared Store's user and
     * case maps in place, so a change made by one request is seen by the next.
     */
    static void register(BackendServer s) {
        Store store = s.store();
        // The reply is a fresh map with the case's fields copied in by putAll, beside sts and msg;
        // nested lists and maps inside it are still the stored ones.
        s.route("/case/getCaseDetails", r -> {
            Map<String, Object> c = store.caseByTaskId(r.param("taskId"));
            if (c == null) {
                return reply("-1", "案件不存在");
            }
            Map<String, Object> out = reply("0", "");
            out.putAll(c);
            return out;
        });
        s.route("/userList/getSeatCount", r -> {
            Map<String, Object> user = store.user(r.param("uid"));
            // The session check comes first: an unknown uid gives "-1", and a user with no token
            // gives "-1000".
            Object check = session(user);
            if (check != null) {
                return check;
            }
            Map<String, Object> out = reply("0", "");
            // Counts the online seats in the request's groupId, or in the user's own group when
            // that is empty; two such seats give "2".
            out.put("totalCount", String.valueOf(onlineSeats(store, group(r, user)).size()));
            return out;
        });
        // The video request for a case (taskId), or from JS gotoVideo for the user's case with
        // that caseNumber, added when new. Accepted, the case waits for a seat (videoState "1").
        s.route("/case/reconnectCase", r -> {
            Map<String, Object> user = store.user(r.param("userId"));
            Object check = session(user);
            if (check != null) {
                return check;
            }
            // A taskId takes precedence: with it only an existing case is looked up, while without
            // it caseOf may create a new case for the caseNumber.
            Map<String, Object> c = r.param("taskId") != null ? store.caseByTaskId(r.param("taskId"))
                    : caseOf(store, user, r);
            if (c == null) {
                // With a taskId, null means no such case; without one, caseOf returns null only
                // for an empty caseNumber.
                return reply("-1", r.param("taskId") != null ? "案件不存在" : "案件号不能为空");
            }
            // Every check from here to the seat check returns before any field of the case is
            // written, so the updates below happen only for an accepted request.
            if ("1".equals(c.get("taskReturnStatus"))) {
                return reply("-1", "案件已退回");
            }
            // Only urgentFlag "1" needs a deliveryTime; any other value skips this check.
            if ("1".equals(r.param("urgentFlag")) && empty(r.param("deliveryTime"))) {
                return reply("-1", "请选择交车时间");
            }
            List<Map<String, Object>> online = onlineSeats(store, group(r, user));
            if (online.isEmpty()) {
                return reply("-1", "目前没有坐席在线");
            }
            // A case whose seatUserId names a seat that is offline or outside the group answers
            // sts "3". With no seatUserId, or one the store does not find, this check is skipped.
            Map<String, Object> seat = store.user((String) c.get("seatUserId"));
            if (seat != null && !online.contains(seat)) {
                return reply("3", "原坐席不在线");
            }
            String brandId = (String) c.get("brandId");
            // A case with a brand that no online seat handles must be assigned by hand. For
            // example, brandId "7" with seats handling "3,5" and "2" gives distributeType "0"; a
            // seat with no brandIds, or a case with no brand, gives "1".
            boolean byHand = !empty(brandId) && online.stream().noneMatch(o -> handles(o, brandId));
            // Only parameters present in the request are copied, so absent ones keep their stored
            // values, while an empty string overwrites them.
            for (String key : new String[]{"urgentFlag", "deliveryTime", "lossAssessmentFlag", "caseMoneyStatus"}) {
                if (r.param(key) != null) {
                    c.put(key, r.param(key));
                }
            }
            if (!empty(r.param("caseDesc"))) {
                addNote(c, (String) user.get("userName"), r.param("caseDesc"));
            }
            // "1" marks the case as waiting for a seat; cancelTask sets "4".
            c.put("videoState", "1");
            Map<String, Object> out = reply("0", "");
            out.put("taskId", c.get("taskId"));
            out.put("distributeType", byHand ? "0" : "1");
            double[] here = UserRoutes.position(r.param("lat"), r.param("lon"));
            double[] shop = UserRoutes.position(r.param("uacLat"), r.param("uacLon"));
            // Blank when either coordinate pair is not accepted by UserRoutes.position; otherwise
            // the distance is rounded to a whole number and sent as text.
            out.put("userDistances", here == null || shop == null ? "" : String.valueOf(Math.round(UserRoutes.distance(here, shop))));
            return out;
        });
        s.route("/case/cancelTask", r -> {
            Map<String, Object> c = store.caseByTaskId(r.param("taskId"));
            if (c == null) {
                return reply("-1", "案件不存在");
            }
            // Needs only the taskId: no user or session is read, and whatever the videoState was,
            // it becomes "4".
            c.put("videoState", "4");
            return reply("0", "取消成功");
        });
        // The agreement page: index.html for the insured car (caseType "0"), index2.html for a
        // third party's (caseType "1"), showing what it was given.
        s.route("/static/agreementH5/", r -> {
            // BackendServer finds this route by the path up to its last slash, so it only matches
            // pages directly under /static/agreementH5/; other page names answer 404.
            String page = r.path.substring(r.path.lastIndexOf('/') + 1);
            String title = page.equals("index.html") ? "标的车定损协议" : page.equals("index2.html") ? "三者车定损协议" : null;
            if (title == null) {
                return Response.status(404, "Not found: " + r.path);
            }
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(title).append("</title></head><body><h3>").append(title).append("</h3><table>");
            for (Map.Entry<String, String> e : r.params().entrySet()) {
                // Each query parameter becomes one row. A non-empty token is shown as 已登录 rather
                // than its value, and keys and values are escaped before they go into the HTML.
                String value = e.getKey().equals("token") && !e.getValue().isEmpty() ? "已登录" : e.getValue();
                html.append("<tr><td>").append(escape(e.getKey())).append("</td><td>").append(escape(value)).append("</td></tr>");
            }
            return Response.html(html.append("</table></body></html>").toString());
        });
    }

    /** null when the user is signed in; else the reply: unknown user, or "-1000" session ended. */
    private static Object session(Map<String, Object> user) {
        if (user == null) {
            return reply("-1", "用户不存在");
        }
        // A known user with no stored token means the session ended, so the reply is "-1000".
        return user.get("token") == null ? reply("-1000", "登录超时，请重新登录") : null;
    }

    private static String group(Request r, Map<String, Object> user) {
        // An empty or absent groupId falls back to the user's own group.
        return empty(r.param("groupId")) ? (String) user.get("group") : r.param("groupId");
    }

    private static List<Map<String, Object>> onlineSeats(Store store, String group) {
        List<Map<String, Object>> seats = new ArrayList<>();
        for (Map<String, Object> u : store.users) {
            // Objects.equals lets a null group match seats that have no group.
            if ("seat".equals(u.get("role")) && "1".equals(u.get("online")) && Objects.equals(group, u.get("group"))) {
                seats.add(u);
            }
        }
        return seats;
    }

    private static boolean handles(Map<String, Object> seat, String brandId) {
        String brands = (String) seat.get("brandIds");
        // An empty brandIds means every brand. Otherwise the list is split on commas without
        // trimming, so "3, 5" lists " 5" and does not match "5".
        return empty(brands) || Arrays.asList(brands.split(",")).contains(brandId);
    }

    /** The user's case with the request's caseNumber, added as a new video case when there is none. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> caseOf(Store store, Map<String, Object> user, Request r) {
        String caseNumber = r.param("caseNumber");
        if (empty(caseNumber)) {
            return null;
        }
        for (Map<String, Object> c : store.cases) {
            // Both caseNumber and userId must match, so another user's case with the same number
            // leads to a new case for this user.
            if (caseNumber.equals(c.get("caseNumber")) && user.get("userId").equals(c.get("userId"))) {
                return c;
            }
        }
        // accidentTime and caseTime both get this same moment.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Map<String, Object> c = new LinkedHashMap<>();
        // The id comes from the case count: with 3 cases stored, the new one is "T1004".
        c.put("taskId", "T" + (1001 + store.cases.size()));
        c.put("caseNumber", caseNumber);
        c.put("carNumber", r.param("carNumber"));
        c.put("bdCarNumber", r.param("carNumber"));
        c.put("userId", user.get("userId"));
        c.put("status", "unfinished");
        c.put("caseType", "0");
        c.put("dsType", "1");
        c.put("taskType", "1");
        c.put("address", r.param("address"));
        c.put("accidentTime", now);
        c.put("caseTime", now);
        c.put("lossAssessmentFlag", r.param("lossAssessmentFlag"));
        c.put("taskReturnStatus", "0");
        // The new case starts with an empty note history and image list, so addNote finds
        // describe.cdrl already there.
        Map<String, Object> describe = new LinkedHashMap<>();
        describe.put("cdrl", new ArrayList<>());
        c.put("describe", describe);
        c.put("imageList", new ArrayList<>());
        store.cases.add(c);
        return c;
    }

    /** Adds a note to the case's history (describe.cdrl). */
    @SuppressWarnings("unchecked")
    private static void addNote(Map<String, Object> c, String name, String msg) {
        // describe and its cdrl list are created when missing; the note is appended as {uName,
        // uMsg}.
        Map<String, Object> describe = (Map<String, Object>) c.computeIfAbsent("describe", k -> new LinkedHashMap<>());
        Map<String, Object> note = new LinkedHashMap<>();
        note.put("uName", name);
        note.put("uMsg", msg);
        ((List<Object>) describe.computeIfAbsent("cdrl", k -> new ArrayList<>())).add(note);
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Replaces &, < and >, which is enough for the table-cell text it is used on here; quotes are
     * left unchanged.
     */
    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
