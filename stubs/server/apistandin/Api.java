// Stand-in for the app's remote API (run on this machine by tests and the README's start command):
// what the endpoint families share: reading the request body, refusals, paged lists.
package apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

abstract class Api {
    final Store s;

    Api(Store s) {
        this.s = s;
    }

    static ApiServer.ApiError refuse(String mess) {
        return new ApiServer.ApiError("10001", mess);
    }

    static ApiServer.ApiError notFound(String mess) {
        return new ApiServer.ApiError("10004", mess);
    }

    static String arg(ApiServer.Call c, String key) {
        return Store.str(c.body, key);
    }

    /** A body value that must be given and not be blank. */
    static String need(ApiServer.Call c, String key, String mess) {
        String v = arg(c, key);
        if (v == null || v.trim().isEmpty()) throw refuse(mess);
        return v.trim();
    }

    static int num(ApiServer.Call c, String key, int dflt) {
        String v = arg(c, key);
        try {
            return v == null || v.isEmpty() ? dflt : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw refuse("参数错误");
        }
    }

    static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    /** One page of rows as {countKey: n, rows: [...]}, from the body's offset and limit. */
    static JsonObject page(ApiServer.Call c, List<JsonObject> all, String countKey) {
        int offset = Math.max(0, num(c, "offset", 0)), limit = num(c, "limit", all.size());
        if (limit <= 0) limit = all.size();
        JsonArray rows = new JsonArray();
        for (int i = offset; i < all.size() && i < offset + limit; i++) rows.add(all.get(i));
        JsonObject o = new JsonObject();
        o.addProperty(countKey, all.size());
        o.add("rows", rows);
        return o;
    }

    static JsonObject idData(String id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        return o;
    }

    /** A copy of the record with only the given fields (those present). */
    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            JsonElement e = from.get(k);
            if (e != null) o.add(k, e.deepCopy());
        }
        return o;
    }

    /** Sets a text field only when the request carried it. */
    static void copy(ApiServer.Call c, String key, JsonObject to, String field) {
        String v = arg(c, key);
        if (v != null) to.addProperty(field, v);
    }
}
