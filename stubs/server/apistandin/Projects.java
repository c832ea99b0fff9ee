// Stand-in for the app's remote API (run on this machine by tests and the README's start command):
// the signed-in designer's own data: projects, project plans and their items, notes, contacts
// and the statistics over them.
package apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class Projects extends Api {
    /** Notes shown with a project's detail and with the statistics. */
    static final int DETAIL_NOTES = 5;

    Projects(Store s) {
        super(s);
    }

    private static String uid(ApiServer.Call c) {
        return Store.str(c.user, "id");
    }

    /** The caller's record with the body's id (or the given key), else a refusal. */
    private JsonObject own(ApiServer.Call c, Map<String, JsonObject> table, String key, String missing) {
        String id = arg(c, key);
        JsonObject o = id == null ? null : table.get(id);
        if (o == null || !uid(c).equals(Store.str(o, "user_id"))) throw notFound(missing);
        return o;
    }

    /** "0" for none, else the id of a project of the caller's. */
    private String projectRef(ApiServer.Call c, String key) {
        String id = arg(c, key);
        if (empty(id) || "0".equals(id)) return "0";
        return Store.str(own(c, s.projects, key, "项目不存在"), "id");
    }

    private List<JsonObject> mine(ApiServer.Call c, Map<String, JsonObject> table, String projectId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table.values())
            if (uid(c).equals(Store.str(o, "user_id")) && (projectId == null || projectId.equals(Store.str(o, "proj_id"))))
                out.add(o);
        out.sort(Plans.NEWEST);
        return out;
    }

    private List<JsonObject> myPlans(ApiServer.Call c, String projectId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : mine(c, s.plans, projectId)) if ("0".equals(Store.str(p, "is_publish"))) out.add(p);
        return out;
    }

    private static JsonObject record(ApiServer.Call c, String id, String projectId) {
        JsonObject o = new JsonObject();
        String now = Store.now();
        o.addProperty("id", id);
        o.addProperty("user_id", uid(c));
        if (projectId != null) o.addProperty("proj_id", projectId);
        o.addProperty("valid", "1");
        o.addProperty("add_user", uid(c));
        o.addProperty("add_time", now);
        o.addProperty("edit_user", uid(c));
        o.addProperty("edit_time", now);
        return o;
    }

    private static void edited(ApiServer.Call c, JsonObject o) {
        o.addProperty("edit_user", uid(c));
        o.addProperty("edit_time", Store.now());
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o.deepCopy());
        return a;
    }

    private static JsonObject rows(List<JsonObject> list) {
        JsonObject o = new JsonObject();
        o.addProperty("count", list.size());
        o.add("rows", array(list));
        return o;
    }

    // ---- projects

    /** A project as the app's ProjectSimple. */
    private JsonObject project(JsonObject p) {
        JsonObject o = p.deepCopy();
        String id = Store.str(p, "id");
        int plans = 0, contacts = 0;
        for (JsonObject x : s.plans.values()) if (id.equals(Store.str(x, "proj_id"))) plans++;
        for (JsonObject x : s.contacts.values()) if (id.equals(Store.str(x, "proj_id"))) contacts++;
        o.addProperty("plan_count", String.valueOf(plans));
        o.addProperty("contact_count", String.valueOf(contacts));
        String duration = "";
        try {
            String start = Store.str(p, "start_time"), end = Store.str(p, "end_time");
            if (!empty(start) && !empty(end))
                duration = String.valueOf(ChronoUnit.DAYS.between(LocalDate.parse(start.substring(0, 10)),
                        LocalDate.parse(end.substring(0, 10))));
        } catch (RuntimeException ignored) {
            // dates that are not yyyy-MM-dd leave the duration empty
        }
        o.addProperty("duration", duration);
        return o;
    }

    private static String progress(String v) {
        if (empty(v)) return "1";
        if (!v.matches("[123]")) throw refuse("项目进度不正确");
        return v;
    }

    /** project/list {type, offset, limit}: 0 all, else projects whose progress is type. */
    JsonElement list(ApiServer.Call c) {
        String type = String.valueOf(num(c, "type", 0));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : mine(c, s.projects, null))
            if ("0".equals(type) || type.equals(Store.str(p, "progress"))) out.add(project(p));
        return page(c, out, "total");
    }

    /** project/detail {id, isEdit}: the project with its latest notes, latest plan and contacts. */
    JsonElement detail(ApiServer.Call c) {
        JsonObject p = own(c, s.projects, "id", "项目不存在");
        String id = Store.str(p, "id");
        JsonObject o = project(p);
        List<JsonObject> notes = mine(c, s.notes, id);
        o.add("note", array(notes.subList(0, Math.min(DETAIL_NOTES, notes.size()))));
        List<JsonObject> plans = myPlans(c, id);
        if (!plans.isEmpty()) o.add("plan", plan(plans.get(0)));
        JsonObject contact = new JsonObject();
        List<JsonObject> contacts = mine(c, s.contacts, id);
        contact.addProperty("count", contacts.size());
        for (int i = contacts.size() - 1; i >= 0; i--)
            if ("1".equals(Store.str(contacts.get(i), "contact_type"))) {
                JsonObject customer = new JsonObject();
                customer.addProperty("id", Store.str(contacts.get(i), "id"));
                customer.addProperty("name", Store.str(contacts.get(i), "contact_name"));
                customer.addProperty("phone", Store.str(contacts.get(i), "contact_phone"));
                contact.add("customer", customer);
                break;
            }
        o.add("contact", contact);
        return o;
    }

    /** project/create-project {title, amount, startTime, fileId, fileUrl, desc, progress}. */
    JsonElement createProject(ApiServer.Call c) {
        String id = s.newId();
        JsonObject p = record(c, id, null);
        p.addProperty("title", need(c, "title", "请输入项目名称"));
        p.addProperty("desc", empty(arg(c, "desc")) ? "" : arg(c, "desc"));
        p.addProperty("list_id", empty(arg(c, "fileId")) ? "" : arg(c, "fileId"));
        p.addProperty("list_url", empty(arg(c, "fileUrl")) ? "" : arg(c, "fileUrl"));
        p.addProperty("start_time", empty(arg(c, "startTime")) ? "" : arg(c, "startTime"));
        p.addProperty("end_time", "");
        p.addProperty("amount", empty(arg(c, "amount")) ? "" : arg(c, "amount"));
        p.addProperty("progress", progress(arg(c, "progress")));
        s.projects.put(id, p);
        c.mess = "创建成功";
        return idData(id);
    }

    /** project/update-project {id, title, amount, startTime, endTime, fileId, fileUrl, desc, progress}. */
    JsonElement updateProject(ApiServer.Call c) {
        JsonObject p = own(c, s.projects, "id", "项目不存在");
        p.addProperty("title", need(c, "title", "请输入项目名称"));
        copy(c, "amount", p, "amount");
        copy(c, "startTime", p, "start_time");
        copy(c, "endTime", p, "end_time");
        copy(c, "desc", p, "desc");
        if (!empty(arg(c, "fileUrl"))) {
            p.addProperty("list_url", arg(c, "fileUrl"));
            p.addProperty("list_id", empty(arg(c, "fileId")) ? "" : arg(c, "fileId"));
        }
        if (arg(c, "progress") != null) p.addProperty("progress", progress(arg(c, "progress")));
        edited(c, p);
        c.mess = "修改成功";
        return idData(Store.str(p, "id"));
    }

    /** project/delete-project {id}: with its plans, items, notes and contacts. */
    JsonElement deleteProject(ApiServer.Call c) {
        String id = Store.str(own(c, s.projects, "id", "项目不存在"), "id");
        s.projects.remove(id);
        for (Iterator<JsonObject> i = s.plans.values().iterator(); i.hasNext(); ) {
            JsonObject p = i.next();
            if (id.equals(Store.str(p, "proj_id"))) {
                removeItems(Store.str(p, "id"));
                i.remove();
            }
        }
        s.notes.values().removeIf(n -> id.equals(Store.str(n, "proj_id")));
        s.contacts.values().removeIf(n -> id.equals(Store.str(n, "proj_id")));
        c.mess = "删除成功";
        return idData(id);
    }

    /** project/get-user-projects: the caller's counts and newest notes (UserProjStatistics). */
    JsonElement statistics(ApiServer.Call c) {
        int projects = 0, finished = 0, plans = 0, unfinished = 0, contacts = 0, customers = 0;
        for (JsonObject p : mine(c, s.projects, null)) {
            projects++;
            if ("3".equals(Store.str(p, "progress"))) finished++;
        }
        for (JsonObject p : myPlans(c, null)) {
            plans++;
            JsonObject proj = s.projects.get(Store.str(p, "proj_id"));
            if (proj == null || !"3".equals(Store.str(proj, "progress"))) unfinished++;
        }
        for (JsonObject x : mine(c, s.contacts, null)) {
            contacts++;
            if ("1".equals(Store.str(x, "contact_type"))) customers++;
        }
        List<JsonObject> notes = mine(c, s.notes, null);
        JsonObject o = new JsonObject();
        o.addProperty("all_projects", String.valueOf(projects));
        o.addProperty("finished_projects", String.valueOf(finished));
        o.addProperty("all_plans", String.valueOf(plans));
        o.addProperty("unfinished_plans", String.valueOf(unfinished));
        o.addProperty("all_contacts", String.valueOf(contacts));
        o.addProperty("customer_num", String.valueOf(customers));
        o.add("notes", array(notes.subList(0, Math.min(DETAIL_NOTES, notes.size()))));
        return o;
    }

    // ---- project plans

    /** A project plan as the app's ProjDetailPlanSimple. */
    private JsonObject plan(JsonObject p) {
        JsonObject o = p.deepCopy();
        JsonObject u = s.users.get(Store.str(p, "user_id"));
        o.addProperty("user_name", Store.str(u, "nickname"));
        o.addProperty("avatar_id", Store.str(u, "avatar_id"));
        o.addProperty("avatar_url", Store.str(u, "avatar"));
        o.addProperty("collect_num", "0");
        o.addProperty("topic_num", "0");
        return o;
    }

    private JsonObject planRows(List<JsonObject> plans) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : plans) out.add(plan(p));
        return rows(out);
    }

    /** project/get-project-plans {id}. */
    JsonElement projectPlans(ApiServer.Call c) {
        return planRows(myPlans(c, Store.str(own(c, s.projects, "id", "项目不存在"), "id")));
    }

    /** project/get-user-plans {offset, limit}. */
    JsonElement userPlans(ApiServer.Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : myPlans(c, null)) out.add(plan(p));
        return page(c, out, "count");
    }

    /** project/get-plan-detail {id}: the plan with its items (RspProjPlanDetailBean). */
    JsonElement planDetail(ApiServer.Call c) {
        JsonObject p = own(c, s.plans, "id", "方案不存在");
        JsonObject o = plan(p);
        o.add("items", s.items(Store.str(p, "id")));
        return o;
    }

    private static String field(JsonObject o, String... keys) {
        for (String k : keys) {
            String v = Store.str(o, k);
            if (v != null) return v;
        }
        return null;
    }

    /**
     * Adds (or, for an entry carrying the id of one of the plan's items, updates) the items of a
     * "batch" array: objects with fileUrl/image, fileId and content.
     */
    private void batch(ApiServer.Call c, String planId) {
        JsonElement b = c.body.get("batch");
        if (b == null || !b.isJsonArray()) return;
        int sort = 0;
        for (JsonObject it : s.items.values())
            if (planId.equals(Store.str(it, "plan_id"))) sort = Math.max(sort, Integer.parseInt(Store.str(it, "sort")));
        for (JsonElement e : b.getAsJsonArray()) {
            JsonObject in = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            if (e.isJsonPrimitive()) in.addProperty("fileUrl", e.getAsString());
            String image = field(in, "fileUrl", "file_url", "image"), fileId = field(in, "fileId", "file_id");
            String content = field(in, "content");
            JsonObject old = s.items.get(String.valueOf(field(in, "id")));
            if (old != null && planId.equals(Store.str(old, "plan_id"))) {
                if (!empty(image)) {
                    old.addProperty("image", image);
                    old.addProperty("file_url", image);
                    old.addProperty("file_id", fileId == null ? "" : fileId);
                }
                if (content != null) old.addProperty("content", content);
            } else {
                if (empty(image) && empty(content)) throw refuse("方案内容为空");
                s.addItem(planId, uid(c), ++sort, image == null ? "" : image, fileId == null ? "" : fileId,
                        content == null ? "" : content, Store.now());
            }
        }
    }

    private void removeItems(String planId) {
        s.items.values().removeIf(it -> planId.equals(Store.str(it, "plan_id")));
    }

    /** project/create-plan {projId, planTitle, amount, planStyle, planDesc, fileId, fileUrl, batch}. */
    JsonElement createPlan(ApiServer.Call c) {
        String projectId = projectRef(c, "projId");
        String title = need(c, "planTitle", "请输入方案名称");
        String id = s.newId(), now = Store.now();
        String desc = arg(c, "planDesc"), amount = arg(c, "amount"), style = arg(c, "planStyle");
        JsonObject p = s.plan(id, projectId, uid(c), empty(style) ? "0" : style, "0", title, desc == null ? "" : desc,
                amount == null ? "" : amount, empty(arg(c, "fileUrl")) ? "" : arg(c, "fileUrl"),
                empty(arg(c, "fileId")) ? "" : arg(c, "fileId"), "0", now);
        s.plans.put(id, p);
        batch(c, id);
        c.mess = "创建成功";
        return idData(id);
    }

    /** project/update-plan {id, amount, planTitle, planDesc, fileId, fileUrl, batch}. */
    JsonElement updatePlan(ApiServer.Call c) {
        JsonObject p = own(c, s.plans, "id", "方案不存在");
        if (!"0".equals(Store.str(p, "is_publish"))) throw notFound("方案不存在");
        if (arg(c, "planTitle") != null) p.addProperty("title", need(c, "planTitle", "请输入方案名称"));
        copy(c, "amount", p, "amount");
        copy(c, "planDesc", p, "desc");
        if (!empty(arg(c, "fileUrl"))) {
            p.addProperty("list_url", arg(c, "fileUrl"));
            p.addProperty("list_id", empty(arg(c, "fileId")) ? "" : arg(c, "fileId"));
        }
        batch(c, Store.str(p, "id"));
        edited(c, p);
        c.mess = "修改成功";
        return idData(Store.str(p, "id"));
    }

    /** project/delete-plan {id}. */
    JsonElement deletePlan(ApiServer.Call c) {
        JsonObject p = own(c, s.plans, "id", "方案不存在");
        if (!"0".equals(Store.str(p, "is_publish"))) throw notFound("方案不存在");
        String id = Store.str(p, "id");
        removeItems(id);
        s.plans.remove(id);
        c.mess = "删除成功";
        return idData(id);
    }

    /** project/delete-item {id}: one item of one of the caller's plans. */
    JsonElement deleteItem(ApiServer.Call c) {
        JsonObject it = own(c, s.items, "id", "方案内容不存在");
        s.items.remove(Store.str(it, "id"));
        c.mess = "删除成功";
        return idData(Store.str(it, "id"));
    }

    // ---- notes

    /** project/get-project-notes {id}. */
    JsonElement projectNotes(ApiServer.Call c) {
        return rows(mine(c, s.notes, Store.str(own(c, s.projects, "id", "项目不存在"), "id")));
    }

    /** project/get-user-notes {offset, limit}. */
    JsonElement userNotes(ApiServer.Call c) {
        return page(c, mine(c, s.notes, null), "count");
    }

    /** project/create-note {projId, title, content, reminderTime, club, isImportant}; projId "0" = none. */
    JsonElement createNote(ApiServer.Call c) {
        String projectId = projectRef(c, "projId");
        String id = s.newId();
        JsonObject n = record(c, id, projectId);
        n.addProperty("title", need(c, "title", "请输入事项标题"));
        n.addProperty("content", empty(arg(c, "content")) ? "" : arg(c, "content"));
        n.addProperty("reminder_time", empty(arg(c, "reminderTime")) ? "" : arg(c, "reminderTime"));
        n.addProperty("club", empty(arg(c, "club")) ? "0" : arg(c, "club"));
        n.addProperty("is_important", empty(arg(c, "isImportant")) ? "0" : arg(c, "isImportant"));
        n.addProperty("is_did", "0");
        s.notes.put(id, n);
        c.mess = "添加成功";
        return idData(id);
    }

    /** project/update-note {id, title, content, reminderTime, club, isImportant, isDone}. */
    JsonElement updateNote(ApiServer.Call c) {
        JsonObject n = own(c, s.notes, "id", "事项不存在");
        if (arg(c, "title") != null) n.addProperty("title", need(c, "title", "请输入事项标题"));
        copy(c, "content", n, "content");
        copy(c, "reminderTime", n, "reminder_time");
        copy(c, "club", n, "club");
        copy(c, "isImportant", n, "is_important");
        copy(c, "isDone", n, "is_did");
        edited(c, n);
        c.mess = "修改成功";
        return idData(Store.str(n, "id"));
    }

    /** project/delete-note {id}. */
    JsonElement deleteNote(ApiServer.Call c) {
        String id = Store.str(own(c, s.notes, "id", "事项不存在"), "id");
        s.notes.remove(id);
        c.mess = "删除成功";
        return idData(id);
    }

    // ---- contacts

    /** project/get-project-contacts {id}. */
    JsonElement projectContacts(ApiServer.Call c) {
        return rows(mine(c, s.contacts, Store.str(own(c, s.projects, "id", "项目不存在"), "id")));
    }

    /** project/get-user-contacts {offset, limit}. */
    JsonElement userContacts(ApiServer.Call c) {
        return page(c, mine(c, s.contacts, null), "count");
    }

    private static void contactFields(ApiServer.Call c, JsonObject x) {
        x.addProperty("contact_name", need(c, "contactName", "请输入联系人姓名"));
        copy(c, "contactPhone", x, "contact_phone");
        copy(c, "contactEmail", x, "contact_email");
        copy(c, "contactCompany", x, "contact_company");
        copy(c, "contactRemark", x, "contact_remark");
        String type = arg(c, "contactType");
        if (type != null) {
            if (!type.matches("[1-4]")) throw refuse("联系人类型不正确");
            x.addProperty("contact_type", type);
        }
    }

    /** project/create-contact {projId, contactName, contactPhone, contactEmail, contactCompany, contactType, contactRemark}. */
    JsonElement createContact(ApiServer.Call c) {
        String projectId = projectRef(c, "projId");
        String id = s.newId();
        JsonObject x = record(c, id, projectId);
        x.addProperty("contact_type", "4");
        contactFields(c, x);
        s.contacts.put(id, x);
        c.mess = "添加成功";
        return idData(id);
    }

    /** project/update-contact {id, contactName, ...}. */
    JsonElement updateContact(ApiServer.Call c) {
        JsonObject x = own(c, s.contacts, "id", "联系人不存在");
        contactFields(c, x);
        edited(c, x);
        c.mess = "修改成功";
        return idData(Store.str(x, "id"));
    }

    /** project/delete-contact {id}. */
    JsonElement deleteContact(ApiServer.Call c) {
        String id = Store.str(own(c, s.contacts, "id", "联系人不存在"), "id");
        s.contacts.remove(id);
        c.mess = "删除成功";
        return idData(id);
    }
}
