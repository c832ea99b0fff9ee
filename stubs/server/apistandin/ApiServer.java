// Stand-in for the app's remote API (run on this machine by tests and the README's start command):
// a small HTTP server on 127.0.0.1 that speaks the app's protocol (the encoded body, the signed
// access-token, the {code, mess, data} reply) over in-memory data loaded from seed.json. Its
// console plays the SMS gateway: codes it "sends" are printed.
package apistandin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

public final class ApiServer {

    /** Who may call an endpoint: anyone, only with a valid access-token, or anyone but signed if a token is sent. */
    enum Auth { NONE, SIGNED, OPTIONAL }

    interface Handler {
        JsonElement handle(Call c);
    }

    /** One API call: the decoded JSON body, the signed-in user (or null) and the reply text. */
    static final class Call {
        JsonObject body;
        JsonObject user;
        String token;
        String session;
        String mess = "操作成功";
    }

    /** A refusal: the reply carries this code and message. */
    static final class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String mess) {
            super(mess);
            this.code = code;
        }
    }

    private static final class Route {
        final Auth auth;
        final Handler handler;

        Route(Auth auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/v1/";
        store = new Store(base);
        Accounts a = new Accounts(store);
        route("token/get-checkcode", Auth.NONE, a::checkCode);
        route("token/register", Auth.NONE, a::register);
        route("token/login", Auth.NONE, a::login);
        route("token/logout", Auth.SIGNED, a::logout);
        route("token/forget-password-step1", Auth.NONE, a::forgetStep1);
        route("token/forget-password-step2", Auth.NONE, a::forgetStep2);
        route("user/user-info", Auth.SIGNED, a::userInfo);
        route("user/update-user", Auth.SIGNED, a::updateUser);
        route("upload/token", Auth.SIGNED, a::uploadToken);
        route("feedback/add", Auth.NONE, a::feedback);
        Plans p = new Plans(store);
        route("plan/list", Auth.NONE, p::list);
        route("plan/get-conditions", Auth.NONE, p::conditions);
        route("plan/get-tags", Auth.NONE, p::tags);
        route("plan/list-by-tag", Auth.NONE, p::listByTag);
        route("plan/search", Auth.NONE, p::search);
        route("plan/detail", Auth.OPTIONAL, p::detail);
        route("plan/get-comments", Auth.NONE, p::comments);
        route("plan/add-comment", Auth.SIGNED, p::addComment);
        route("plan/do-collection", Auth.SIGNED, p::collect);
        route("plan/get-my-collection", Auth.SIGNED, p::myCollection);
        route("plan/add-share", Auth.NONE, p::share);
        route("information/list", Auth.NONE, p::news);
        Projects j = new Projects(store);
        route("project/list", Auth.SIGNED, j::list);
        route("project/detail", Auth.SIGNED, j::detail);
        route("project/create-project", Auth.SIGNED, j::createProject);
        route("project/update-project", Auth.SIGNED, j::updateProject);
        route("project/delete-project", Auth.SIGNED, j::deleteProject);
        route("project/get-user-projects", Auth.SIGNED, j::statistics);
        route("project/get-project-plans", Auth.SIGNED, j::projectPlans);
        route("project/get-user-plans", Auth.SIGNED, j::userPlans);
        route("project/get-plan-detail", Auth.SIGNED, j::planDetail);
        route("project/create-plan", Auth.SIGNED, j::createPlan);
        route("project/update-plan", Auth.SIGNED, j::updatePlan);
        route("project/delete-plan", Auth.SIGNED, j::deletePlan);
        route("project/delete-item", Auth.SIGNED, j::deleteItem);
        route("project/get-project-notes", Auth.SIGNED, j::projectNotes);
        route("project/get-user-notes", Auth.SIGNED, j::userNotes);
        route("project/create-note", Auth.SIGNED, j::createNote);
        route("project/update-note", Auth.SIGNED, j::updateNote);
        route("project/delete-note", Auth.SIGNED, j::deleteNote);
        route("project/get-project-contacts", Auth.SIGNED, j::projectContacts);
        route("project/get-user-contacts", Auth.SIGNED, j::userContacts);
        route("project/create-contact", Auth.SIGNED, j::createContact);
        route("project/update-contact", Auth.SIGNED, j::updateContact);
        route("project/delete-contact", Auth.SIGNED, j::deleteContact);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-standin");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
    }

    private void route(String path, Auth auth, Handler h) {
        routes.put(path, new Route(auth, h));
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes a free one. */
    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:<port>/v1/", the prefix the app's requests go to. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS check code "sent" to this phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** The answer to the captcha last handed out, or null. */
    public String captchaText() {
        synchronized (store) {
            return store.lastCaptcha;
        }
    }

    /** The last feedback received, as its JSON text, or null. */
    public String lastFeedback() {
        synchronized (store) {
            JsonObject last = null;
            for (JsonObject f : store.feedback.values()) last = f;
            return last == null ? null : last.toString();
        }
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in: " + s.baseUrl());
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().getRawPath();
            if (!raw.startsWith("/v1/")) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            String path = raw.substring(4);
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            synchronized (store) {
                if (path.startsWith("img/")) image(ex, path.substring(4));
                else if (path.startsWith("page/")) page(ex, path.substring(5));
                else if (path.equals("token/get-captcha") || path.equals("token/get-captcha/")) captcha(ex);
                else {
                    String cookie = session(ex);
                    String reply = new Gson().toJson(call(path, ex.getRequestURI().getRawQuery(), body, cookie));
                    send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8), null);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            ex.close();
        }
    }

    /** Decodes, checks the signature, runs the endpoint and wraps its data in {code, mess, data}. */
    private JsonObject call(String path, String query, String body, String session) {
        JsonObject reply = new JsonObject();
        Route r = routes.get(path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
        try {
            if (r == null) throw new ApiError("99999", "接口不存在");
            Map<String, String> params = new HashMap<>();
            String encoded = null;
            if (query != null)
                for (String piece : query.split("&")) {
                    int eq = piece.indexOf('=');
                    if (eq < 0) {
                        if (!piece.isEmpty()) encoded = decodeUrl(piece);
                    } else params.put(decodeUrl(piece.substring(0, eq)), decodeUrl(piece.substring(eq + 1)));
                }
            if (!body.isEmpty()) encoded = body;
            Call c = new Call();
            c.session = session;
            try {
                c.body = encoded == null ? new JsonObject()
                        : JsonParser.parseString(new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError("10001", "参数错误");
            }
            String accessToken = params.get("access-token");
            if (r.auth == Auth.SIGNED || r.auth == Auth.OPTIONAL && accessToken != null && !accessToken.isEmpty()) {
                c.token = store.signedToken(accessToken, path);
                if (c.token == null) throw new ApiError("00016", "登录已失效，请重新登录");
                c.user = store.users.get(store.tokens.get(c.token));
            }
            JsonElement data = r.handler.handle(c);
            reply.addProperty("code", "10000");
            reply.addProperty("mess", c.mess);
            if (data != null) reply.add("data", data);
        } catch (ApiError e) {
            reply.addProperty("code", e.code);
            reply.addProperty("mess", e.getMessage());
        }
        return reply;
    }

    /** img/<name>.png, also with the CDN size suffixes the app appends ("-800", "-300x300"). */
    private void image(HttpExchange ex, String file) throws IOException {
        String name = file.replaceFirst("-\\d+(x\\d+)?$", "");
        name = name.endsWith(".png") ? name.substring(0, name.length() - 4) : null;
        if (name == null || !store.images.contains(name)) {
            send(ex, 404, "text/plain; charset=utf-8", "no such image".getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        send(ex, 200, "image/png", Png.solid(64, 64, colour(name)), null);
    }

    /** A distinct soft colour per picture name. */
    private static int colour(String name) {
        CRC32 crc = new CRC32();
        crc.update(name.getBytes(StandardCharsets.UTF_8));
        double h = (crc.getValue() % 360) / 60.0, s = 0.45, v = 0.85;
        double c = v * s, x = c * (1 - Math.abs(h % 2 - 1)), m = v - c;
        double[] rgb = h < 1 ? new double[]{c, x, 0} : h < 2 ? new double[]{x, c, 0} : h < 3 ? new double[]{0, c, x}
                : h < 4 ? new double[]{0, x, c} : h < 5 ? new double[]{x, 0, c} : new double[]{c, 0, x};
        int out = 0;
        for (double d : rgb) out = out << 8 | (int) Math.round((d + m) * 255);
        return out;
    }

    /** page/info/<id> and page/plan/<id>: the news and plan pages the app opens or shares. */
    private void page(HttpExchange ex, String rest) throws IOException {
        JsonObject o = rest.startsWith("info/") ? store.news.get(rest.substring(5))
                : rest.startsWith("plan/") ? store.plans.get(rest.substring(5)) : null;
        if (o == null) {
            send(ex, 404, "text/plain; charset=utf-8", "no such page".getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        String text = Store.str(o, o.has("content") ? "content" : "desc");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(Store.str(o, "title"))
                + "</title></head><body><h1>" + escape(Store.str(o, "title")) + "</h1><img src=\""
                + escape(Store.str(o, "list_url")) + "\"><p>" + escape(text) + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
    }

    /** token/get-captcha: a new answer for a new PHPSESSID, returned as a picture. */
    private void captcha(HttpExchange ex) throws IOException {
        String sid = store.hex(13);
        String text = store.digits(4);
        store.captchas.put(sid, text);
        store.lastCaptcha = text;
        // The captcha answer is printed and kept in lastCaptcha for captchaText, so a test can
        // pass the captcha without reading the picture. A real captcha keeps its answer hidden
        // from the client.
        System.out.println("[API stand-in] captcha " + sid + ": " + text);
        send(ex, 200, "image/png", Png.captcha(text), "PHPSESSID=" + sid + "; Path=/");
    }

    private static String session(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.<String>emptyList()))
            for (String part : header.split(";")) {
                String p = part.trim();
                if (p.startsWith("PHPSESSID=")) return p.substring(10);
            }
        return null;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes, String cookie) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (cookie != null) ex.getResponseHeaders().add("Set-Cookie", cookie);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String decodeUrl(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
