// Stand-in for the app's remote API (run on this machine by tests and the README's start command):
// designers' published plans (list, filters, tags, search, detail, comments, collections,
// shares) and the news list.
package apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

final class Plans extends Api {
    /** Comments shown with a plan's detail; the rest come through plan/get-comments. */
    static final int DETAIL_COMMENTS = 3;
    static final int HOT_TAGS = 8;

    Plans(Store s) {
        super(s);
    }

    /** Newest first: by add_time, then by id. */
    static final Comparator<JsonObject> NEWEST = (a, b) -> {
        int t = String.valueOf(Store.str(b, "add_time")).compareTo(String.valueOf(Store.str(a, "add_time")));
        return t != 0 ? t : Long.compare(Long.parseLong(Store.str(b, "id")), Long.parseLong(Store.str(a, "id")));
    };

    private List<JsonObject> published() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s.plans.values())
            if ("1".equals(Store.str(p, "is_publish"))) out.add(p);
        out.sort(NEWEST);
        return out;
    }

    private JsonObject published(String id) {
        JsonObject p = id == null ? null : s.plans.get(id);
        if (p == null || !"1".equals(Store.str(p, "is_publish"))) throw notFound("方案不存在");
        return p;
    }

    private int commentCount(String planId) {
        int n = 0;
        for (JsonObject c : s.comments.values()) if (planId.equals(Store.str(c, "plan_id"))) n++;
        return n;
    }

    private int collectCount(String planId) {
        int n = 0;
        for (String[] c : s.collections) if (c[1].equals(planId)) n++;
        return n;
    }

    private String userName(String userId) {
        return Store.str(s.users.get(userId), "nickname");
    }

    /** A plan as the app's PlanSimple (list rows). */
    JsonObject simple(JsonObject p) {
        String id = Store.str(p, "id"), uid = Store.str(p, "user_id");
        JsonObject o = pick(p, "id", "title", "user_id", "share_num");
        o.addProperty("user_name", userName(uid));
        o.addProperty("avatar_img", Store.str(s.users.get(uid), "avatar"));
        o.addProperty("poster_img", Store.str(p, "list_url"));
        o.addProperty("collect_num", String.valueOf(collectCount(id)));
        o.addProperty("topic_num", String.valueOf(commentCount(id)));
        return o;
    }

    private JsonObject simplePage(ApiServer.Call c, List<JsonObject> plans) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : plans) rows.add(simple(p));
        return page(c, rows, "total");
    }

    /** A comment as the app's PlanComment, with the author's current name and picture. */
    JsonObject comment(JsonObject c) {
        JsonObject o = pick(c, "id", "content", "user_id", "add_time");
        JsonObject u = s.users.get(Store.str(c, "user_id"));
        o.addProperty("user_name", Store.str(u, "nickname"));
        o.addProperty("avatar_url", Store.str(u, "avatar"));
        return o;
    }

    private List<JsonObject> comments(String planId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.comments.values())
            if (planId.equals(Store.str(c, "plan_id"))) out.add(comment(c));
        out.sort(NEWEST);
        return out;
    }

    /** plan/list {zoneId, styleId, userId, userName, offset, limit}; "0" or "" = no filter. */
    JsonElement list(ApiServer.Call c) {
        String zone = arg(c, "zoneId"), style = arg(c, "styleId"), user = arg(c, "userId"), name = arg(c, "userName");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : published()) {
            if (!empty(zone) && !"0".equals(zone) && !zone.equals(Store.str(p, "type_id"))) continue;
            if (!empty(style) && !"0".equals(style) && !style.equals(Store.str(p, "style_id"))) continue;
            if (!empty(user) && !"0".equals(user)) {
                if (!user.equals(Store.str(p, "user_id"))) continue;
            } else if (!empty(name) && !name.equals(userName(Store.str(p, "user_id")))) continue;
            out.add(p);
        }
        return simplePage(c, out);
    }

    /** plan/get-conditions: the zone and style lists and the designers who have published plans. */
    JsonElement conditions(ApiServer.Call c) {
        JsonObject o = new JsonObject();
        o.add("zone", s.zones.deepCopy());
        o.add("style", s.styles.deepCopy());
        JsonArray designers = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject p : s.plans.values()) {
            String uid = Store.str(p, "user_id");
            if (!"1".equals(Store.str(p, "is_publish")) || seen.contains(uid)) continue;
            seen.add(uid);
            JsonObject d = new JsonObject();
            d.addProperty("no", Integer.parseInt(uid));
            d.addProperty("name", userName(uid));
            designers.add(d);
        }
        o.add("designer", designers);
        return o;
    }

    private static int count(JsonObject tag, String key) {
        String v = Store.str(tag, key);
        return empty(v) ? 0 : Integer.parseInt(v);
    }

    /** plan/get-tags: the most viewed tags as "hot", the recommended ones as "recommend". */
    JsonElement tags(ApiServer.Call c) {
        List<JsonObject> hot = new ArrayList<>(s.tags.values()), rec = new ArrayList<>();
        hot.sort((a, b) -> count(b, "view_num") - count(a, "view_num"));
        for (JsonObject t : s.tags.values()) if (count(t, "recommend_num") > 0) rec.add(t);
        rec.sort((a, b) -> count(b, "recommend_num") - count(a, "recommend_num"));
        JsonObject o = new JsonObject();
        JsonArray h = new JsonArray(), r = new JsonArray();
        for (int i = 0; i < hot.size() && i < HOT_TAGS; i++) h.add(hot.get(i).deepCopy());
        for (JsonObject t : rec) r.add(t.deepCopy());
        o.add("hot", h);
        o.add("recommend", r);
        return o;
    }

    /** plan/list-by-tag {tag_id, offset, limit}; a first page counts as a view of the tag. */
    JsonElement listByTag(ApiServer.Call c) {
        String tagId = arg(c, "tag_id");
        JsonObject tag = tagId == null ? null : s.tags.get(tagId);
        if (tag == null) throw notFound("标签不存在");
        if (num(c, "offset", 0) == 0) tag.addProperty("view_num", String.valueOf(count(tag, "view_num") + 1));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : published())
            if (s.planTags.getOrDefault(Store.str(p, "id"), new ArrayList<>()).contains(tagId)) out.add(p);
        return simplePage(c, out);
    }

    /** plan/search {keyword, offset, limit}: title, description, designer or tag containing it. */
    JsonElement search(ApiServer.Call c) {
        String k = arg(c, "keyword") == null ? "" : arg(c, "keyword").trim().toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : published()) {
            StringBuilder text = new StringBuilder();
            text.append(Store.str(p, "title")).append('\n').append(Store.str(p, "desc")).append('\n')
                    .append(userName(Store.str(p, "user_id")));
            for (String t : s.planTags.getOrDefault(Store.str(p, "id"), new ArrayList<>()))
                text.append('\n').append(Store.str(s.tags.get(t), "name"));
            if (text.toString().toLowerCase().contains(k)) out.add(p);
        }
        return simplePage(c, out);
    }

    /** plan/detail {id}: the plan as PlanDetail, with its items and newest comments. */
    JsonElement detail(ApiServer.Call c) {
        JsonObject p = published(arg(c, "id"));
        String id = Store.str(p, "id"), uid = Store.str(p, "user_id");
        JsonObject o = p.deepCopy();
        JsonObject author = s.users.get(uid);
        o.addProperty("user_name", Store.str(author, "nickname"));
        o.addProperty("avatar_id", Store.str(author, "avatar_id"));
        o.addProperty("avatar_url", Store.str(author, "avatar"));
        o.addProperty("topic_num", String.valueOf(commentCount(id)));
        o.addProperty("collect_num", String.valueOf(collectCount(id)));
        o.addProperty("is_collected", c.user != null && collected(Store.str(c.user, "id"), id));
        o.addProperty("share_url", s.base + "page/plan/" + id);
        o.add("planitem", s.items(id));
        JsonArray cs = new JsonArray();
        List<JsonObject> all = comments(id);
        for (int i = 0; i < all.size() && i < DETAIL_COMMENTS; i++) cs.add(all.get(i));
        o.add("comment", cs);
        return o;
    }

    /** plan/get-comments {planId, offset, limit}: newest first. */
    JsonElement comments(ApiServer.Call c) {
        return page(c, comments(Store.str(published(arg(c, "planId")), "id")), "count");
    }

    /** plan/add-comment {parentId, content}. */
    JsonElement addComment(ApiServer.Call c) {
        String planId = Store.str(published(arg(c, "parentId")), "id");
        String content = need(c, "content", "请输入评论内容");
        JsonObject comment = s.addComment(planId, Store.str(c.user, "id"), content, Store.now());
        c.mess = "评论成功";
        return idData(Store.str(comment, "id"));
    }

    private boolean collected(String userId, String planId) {
        for (String[] x : s.collections) if (x[0].equals(userId) && x[1].equals(planId)) return true;
        return false;
    }

    /** plan/do-collection {parentId, type}: toggles; data "1" when now collected, "0" when not. */
    JsonElement collect(ApiServer.Call c) {
        if (!empty(arg(c, "type")) && !"1".equals(arg(c, "type"))) throw refuse("不支持的收藏类型");
        String planId = Store.str(published(arg(c, "parentId")), "id"), uid = Store.str(c.user, "id");
        for (Iterator<String[]> i = s.collections.iterator(); i.hasNext(); ) {
            String[] x = i.next();
            if (x[0].equals(uid) && x[1].equals(planId)) {
                i.remove();
                c.mess = "已取消收藏";
                return new JsonPrimitive("0");
            }
        }
        s.collections.add(new String[]{uid, planId});
        c.mess = "收藏成功";
        return new JsonPrimitive("1");
    }

    /** plan/get-my-collection {type, offset, limit}: the caller's collected plans, latest first. */
    JsonElement myCollection(ApiServer.Call c) {
        String uid = Store.str(c.user, "id");
        List<JsonObject> rows = new ArrayList<>();
        for (int i = s.collections.size() - 1; i >= 0; i--) {
            String[] x = s.collections.get(i);
            JsonObject p = s.plans.get(x[1]);
            if (!x[0].equals(uid) || p == null || !"1".equals(Store.str(p, "is_publish"))) continue;
            JsonObject row = simple(p);
            row.addProperty("parent_id", x[1]);
            rows.add(row);
        }
        return page(c, rows, "total");
    }

    /** plan/add-share {planId}: one more share. */
    JsonElement share(ApiServer.Call c) {
        JsonObject p = published(arg(c, "planId"));
        p.addProperty("share_num", String.valueOf(Integer.parseInt(Store.str(p, "share_num")) + 1));
        return idData(Store.str(p, "id"));
    }

    /** information/list {isAbroad, offset, limit}: 0 all, 1 domestic, 2 abroad; latest first. */
    JsonElement news(ApiServer.Call c) {
        int type = num(c, "isAbroad", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : s.news.values())
            if (type == 0 || String.valueOf(type).equals(Store.str(n, "is_abroad"))) out.add(n.deepCopy());
        out.sort((a, b) -> Store.str(b, "start_time").compareTo(Store.str(a, "start_time")));
        return page(c, out, "count");
    }
}
