// Stand-in for the app's remote API (run on this machine by tests and the README's start command):
// its in-memory data, filled from seed.json at start and lost at stop. Records are JSON objects
// keyed by the field names of the app's entity classes.
package apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    /** The address the client signs its requests with (AccessTokenBuilder). */
    static final String SIGN_BASE = "http://api.vendor.example/v1/";

    final String base;
    final SecureRandom random = new SecureRandom();

    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, JsonObject> plans = new LinkedHashMap<>();
    final Map<String, JsonObject> items = new LinkedHashMap<>();
    final Map<String, JsonObject> comments = new LinkedHashMap<>();
    final Map<String, List<String>> planTags = new HashMap<>();
    final Map<String, JsonObject> tags = new LinkedHashMap<>();
    final Map<String, JsonObject> news = new LinkedHashMap<>();
    final Map<String, JsonObject> projects = new LinkedHashMap<>();
    final Map<String, JsonObject> notes = new LinkedHashMap<>();
    final Map<String, JsonObject> contacts = new LinkedHashMap<>();
    final Map<String, JsonObject> feedback = new LinkedHashMap<>();
    /** Collections in the order they were made: {userId, planId}. */
    final List<String[]> collections = new ArrayList<>();
    final JsonArray zones;
    final JsonArray styles;

    /** token -> user id */
    final Map<String, String> tokens = new HashMap<>();
    /** account -> failed logins since the last success or right captcha */
    final Map<String, Integer> loginFails = new HashMap<>();
    /** phone -> the last SMS code sent to it */
    final Map<String, String> smsCodes = new HashMap<>();
    /** PHPSESSID -> captcha answer */
    final Map<String, String> captchas = new HashMap<>();
    String lastCaptcha;
    /** names of the pictures served under img/ */
    final Set<String> images = new HashSet<>();

    private int lastId = 1000;

    Store(String base) {
        this.base = base;
        JsonObject seed;
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is not on the class path");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        zones = seed.getAsJsonArray("zones");
        styles = seed.getAsJsonArray("styles");
        images.add("avatar_default");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            u.addProperty("avatar", image(u.get("avatar").getAsString()));
            users.put(u.get("id").getAsString(), u);
        }
        for (JsonElement e : seed.getAsJsonArray("tags")) {
            JsonObject t = e.getAsJsonObject();
            tags.put(t.get("id").getAsString(), t);
        }
        for (JsonElement e : seed.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            String id = n.get("id").getAsString();
            n.addProperty("list_url", image(n.remove("image").getAsString()));
            n.addProperty("url", base + "page/info/" + id);
            n.addProperty("valid", "1");
            n.addProperty("add_time", n.get("start_time").getAsString());
            news.put(id, n);
        }
        for (JsonElement e : seed.getAsJsonArray("plans")) {
            JsonObject s = e.getAsJsonObject();
            String id = s.get("id").getAsString(), uid = s.get("user_id").getAsString();
            String time = s.get("add_time").getAsString();
            JsonObject p = plan(id, "0", uid, s.get("style").getAsString(), s.get("zone").getAsString(),
                    s.get("title").getAsString(), s.get("desc").getAsString(), s.get("amount").getAsString(),
                    image(s.get("cover").getAsString()), "", "1", time);
            p.addProperty("share_num", s.get("share_num").getAsString());
            plans.put(id, p);
            List<String> t = new ArrayList<>();
            for (JsonElement tag : s.getAsJsonArray("tags")) t.add(tag.getAsString());
            planTags.put(id, t);
            int sort = 0;
            for (JsonElement it : s.getAsJsonArray("items")) {
                JsonArray a = it.getAsJsonArray();
                addItem(id, uid, ++sort, image(a.get(0).getAsString()), "", a.get(1).getAsString(), time);
            }
            for (JsonElement c : s.getAsJsonArray("comments")) {
                JsonArray a = c.getAsJsonArray();
                addComment(id, a.get(0).getAsString(), a.get(1).getAsString(), a.get(2).getAsString());
            }
            for (JsonElement c : s.getAsJsonArray("collected_by")) collections.add(new String[]{c.getAsString(), id});
        }
    }

    String newId() {
        return String.valueOf(++lastId);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The address of a served picture; the name becomes known to img/. */
    String image(String name) {
        images.add(name);
        return base + "img/" + name + ".png";
    }

    /** A digit string of the given length. */
    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values())
            if (phone != null && phone.equals(str(u, "telephone"))) return u;
        return null;
    }

    /** A new login token for the user, in the shape of the app's Token entity. */
    JsonObject issueToken(JsonObject user) {
        String token = hex(16);
        tokens.put(token, str(user, "id"));
        JsonObject t = new JsonObject();
        t.addProperty("user_id", str(user, "id"));
        t.addProperty("token", token);
        t.addProperty("user_nickname", str(user, "nickname"));
        t.addProperty("user_phone", str(user, "telephone"));
        t.addProperty("user_avatar", str(user, "avatar"));
        return t;
    }

    /**
     * Checks an access-token "<user_id>:<md5>" against the user's live tokens for this path.
     * Returns the token it was signed with, or null.
     */
    String signedToken(String accessToken, String path) {
        if (accessToken == null) return null;
        int colon = accessToken.indexOf(':');
        if (colon < 0) return null;
        String uid = accessToken.substring(0, colon), sign = accessToken.substring(colon + 1);
        for (Map.Entry<String, String> t : tokens.entrySet())
            if (t.getValue().equals(uid) && md5(SIGN_BASE + path + "?token=" + t.getKey()).equals(sign))
                return t.getKey();
        return null;
    }

    JsonObject plan(String id, String projId, String uid, String style, String zone, String title, String desc,
                    String amount, String listUrl, String listId, String publish, String time) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("proj_id", projId);
        p.addProperty("user_id", uid);
        p.addProperty("style_id", style);
        p.addProperty("type_id", zone);
        p.addProperty("title", title);
        p.addProperty("desc", desc);
        p.addProperty("is_default", "0");
        p.addProperty("list_url", listUrl);
        p.addProperty("list_id", listId);
        p.addProperty("amount", amount);
        p.addProperty("is_publish", publish);
        p.addProperty("share_num", "0");
        p.addProperty("valid", "1");
        p.addProperty("add_user", uid);
        p.addProperty("add_time", time);
        p.addProperty("edit_user", uid);
        p.addProperty("edit_time", time);
        return p;
    }

    JsonObject addItem(String planId, String uid, int sort, String image, String fileId, String content, String time) {
        JsonObject it = new JsonObject();
        String id = newId();
        it.addProperty("id", id);
        it.addProperty("plan_id", planId);
        it.addProperty("sort", String.valueOf(sort));
        it.addProperty("image", image);
        it.addProperty("content", content);
        it.addProperty("add_time", time);
        it.addProperty("user_id", uid);
        it.addProperty("file_url", image);
        it.addProperty("file_id", fileId);
        items.put(id, it);
        return it;
    }

    /** A plan's items in their order, as PlanDetailItem. */
    JsonArray items(String planId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject it : items.values()) if (planId.equals(str(it, "plan_id"))) list.add(it);
        list.sort(java.util.Comparator.comparingInt(it -> Integer.parseInt(str(it, "sort"))));
        JsonArray a = new JsonArray();
        for (JsonObject it : list) a.add(it.deepCopy());
        return a;
    }

    JsonObject addComment(String planId, String userId, String content, String time) {
        JsonObject c = new JsonObject();
        String id = newId();
        c.addProperty("id", id);
        c.addProperty("plan_id", planId);
        c.addProperty("content", content);
        c.addProperty("user_id", userId);
        c.addProperty("add_time", time);
        comments.put(id, c);
        return c;
    }

    /** A field's value as text (numbers and booleans too), or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
