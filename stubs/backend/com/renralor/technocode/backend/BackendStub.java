// Stand-in for the app's PHP backend (TCAPP/*.php): in-memory tables seeded from stubs/backend/seed.json,
// routed on the PHP file name, always answering HTTP 200 with the bodies the app's parsing code reads.
package com.renralor.technocode.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class BackendStub {

    /** One push the app asked the backend to send (delivery is Firebase's work and is not rebuilt). */
    public static final class Push {
        public final String title, message, clickAction, fromEmail, userType, projectId, projectName;
        public final List<String> recipients, tokens;
        /** The FCM data value under key "message", as MyFirebaseMessagingService reads it: {"data":{...}}. */
        public final String payload;

        Push(Req r, List<String> recipients, List<String> tokens) {
            title = r.get("title"); message = r.get("message"); clickAction = r.get("click_action");
            fromEmail = r.get("from_email"); userType = r.get("user_type");
            projectId = r.get("project_id"); projectName = r.get("project_name");
            this.recipients = recipients; this.tokens = tokens;
            payload = GSON.toJson(Collections.singletonMap("data", obj("title", title, "message", message, "image", "",
                    "user_type", userType, "click_action", clickAction, "project_id", projectId, "project_name", projectName)));
        }

        @Override public String toString() {
            return "Push[" + clickAction + " '" + title + "' from=" + fromEmail + " to=" + recipients + " tokens=" + tokens + "]";
        }
    }

    /** Request fields: URL query, urlencoded form body (Volley's ends with '&') or multipart parts. */
    static final class Req {
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        String get(String k) { String v = p.get(k); return v == null ? "" : v; }

        Req(HttpExchange ex) throws IOException {
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) multipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim());
            else form(new String(body, StandardCharsets.UTF_8));
        }

        private void form(String s) {
            if (s == null) return;
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1); // byte-for-byte
            for (String part : all.split("--" + boundary.replace("\"", ""))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head), content = part.substring(head + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String name = attr(headers, "name"), file = attr(headers, "filename");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (file != null) { files.put(name, bytes); p.put(name, file); }
                else p.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }

        private static String attr(String headers, String key) {
            int i = headers.indexOf("; " + key + "=\"");
            if (i < 0) return null;
            int from = i + key.length() + 4;
            return headers.substring(from, headers.indexOf('"', from));
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    final Map<String, Function<Req, String>> routes = new HashMap<>();
    private final Map<String, Table> db = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final List<Push> pushes = new ArrayList<>();
    private final Map<String, Integer> failing = new HashMap<>();

    private BackendStub(HttpServer server) { this.server = server; }

    public static BackendStub start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            BackendStub stub = new BackendStub(server);
            stub.seed(readSeed().replace("{BASE}", stub.baseUrl()));
            stub.routes();
            server.createContext("/", stub::serve);
            server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/TCAPP/"; }

    public void stop() { server.stop(0); }

    /** Until cleared with status 0, requests for this PHP file get that HTTP status and no body, as a failing server answers. */
    public synchronized void fail(String file, int status) {
        if (status == 0) failing.remove(file); else failing.put(file, status);
    }

    /** Every push recorded so far, oldest first. */
    public synchronized List<Push> pushes() { return new ArrayList<>(pushes); }

    /** A copy of the named table's rows, for tests to see what the app stored. */
    public synchronized List<Map<String, String>> rows(String table) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : t(table).rows) out.add(new LinkedHashMap<>(r));
        return out;
    }

    /** Registered device tokens: email -> token. */
    public synchronized Map<String, String> tokens() {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map<String, String> r : t("tokens").rows) out.put(r.get("email"), r.get("token"));
        return out;
    }

    /** The device token registered for this email, or null. */
    public synchronized String tokenOf(String email) { return tokens().get(email); }

    public static void main(String[] args) {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + stub.baseUrl());
        synchronized (stub) {
            for (Map<String, String> u : stub.t("users").rows)
                System.out.println("  " + u.get("type") + "  " + u.get("email") + " / " + u.get("pass"));
            for (Map<String, String> c : stub.t("clients").rows)
                System.out.println("  client  " + c.get("email") + " / " + c.get("pass"));
        }
    }

    // ---- plumbing -------------------------------------------------------------------------------------

    /** The seed file; the seed's pictures lie beside it, in uploads/. */
    private static final Path SEED = Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json"));

    private static String readSeed() throws IOException {
        if (Files.exists(SEED)) return new String(Files.readAllBytes(SEED), StandardCharsets.UTF_8);
        try (InputStream in = BackendStub.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("seed not found: " + SEED);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void seed(String json) {
        Map<String, List<Map<String, String>>> seed = GSON.fromJson(json,
                new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, String>>>>() {}.getType());
        Map<String, String> idKeys = new HashMap<>();
        idKeys.put("clients", "client_id");
        idKeys.put("projects", "pid");
        idKeys.put("tokens", null);
        for (Map.Entry<String, List<Map<String, String>>> t : seed.entrySet())
            db.put(t.getKey(), new Table(idKeys.getOrDefault(t.getKey(), "id"), t.getValue()));
    }

    /** The named table; one not in the seed starts empty, with an auto-increment "id". */
    Table t(String name) { return db.computeIfAbsent(name, n -> new Table("id", null)); }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String file = path.substring(path.lastIndexOf('/') + 1);
        byte[] out;
        Integer status;
        synchronized (this) { status = failing.get(file); }
        if (status != null) {
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        if (path.contains("/uploads/")) {
            synchronized (this) { out = uploads.get(file); }
            Path shipped = SEED.resolveSibling("uploads").resolve(file);
            if (out == null) out = Files.exists(shipped) ? Files.readAllBytes(shipped) : new byte[0];
            String type = URLConnection.guessContentTypeFromName(file);
            if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        } else {
            Function<Req, String> h = routes.get(file);
            String body;
            if (h == null) {
                System.err.println("BackendStub: no handler for " + path);
                body = "";
            } else {
                Req req = new Req(ex);
                synchronized (this) { body = h.apply(req); }
            }
            out = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        }
        ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    static String json(Object o) { return GSON.toJson(o); }

    static Map<String, String> obj(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    private List<String> tokensFor(List<String> emails) {
        List<String> out = new ArrayList<>();
        for (String e : emails) {
            Map<String, String> r = t("tokens").find("email", e);
            if (r != null) out.add(r.get("token"));
        }
        return out;
    }

    // ---- endpoints: one handler per PHP file ---------------------------------------------------------

    private void routes() {
        routes.put("techno_login.php", this::login);
        routes.put("register_device.php", this::registerDevice);
        routes.put("delete_device_token.php", this::deleteDeviceToken);
        routes.put("send_single_push.php", this::sendSinglePush);
        routes.put("send_multiple_push.php", this::sendMultiplePush);
        routes.put("get_all_user_list.php", this::allUserList);
        routes.put("main_project_list.php", this::mainProjectList);
        routes.put("main_client_list.php", this::mainClientList);
        routes.put("employee_project_list.php", this::employeeProjectList);
        routes.put("guest_project_list.php", this::guestProjectList);
        routes.put("get_emptype_dropdown.php", this::emptypeDropdown);
        routes.put("get_client_projects_list.php", this::clientProjectsList);
        GuestEndpoints.register(this);
        TaskEndpoints.register(this);
        ProjectEndpoints.register(this);
        AdminClientEndpoints.register(this);
        ClientEndpoints.register(this);
        PeopleEndpoints.register(this);
    }

    /** email, password -> the user's record with status success, or status failure. Staff first, then clients. */
    private String login(Req r) {
        Map<String, String> u = t("users").find("email", r.get("email"));
        if (u != null && u.get("pass").equals(r.get("password")))
            return json(obj("status", "success", "id", u.get("id"), "fname", u.get("fname"), "lname", u.get("lname"),
                    "email", u.get("email"), "user_type", u.get("type")));
        Map<String, String> c = t("clients").find("email", r.get("email"));
        if (c != null && c.get("pass").equals(r.get("password")))
            return json(obj("status", "success", "id", c.get("client_id"), "fname", c.get("cname"), "lname", "",
                    "email", c.get("email"), "user_type", "client"));
        return json(obj("status", "failure", "message", "Invalid email or password"));
    }

    /** user_id, email, token: one token per email (a new one replaces the old). */
    private String registerDevice(Req r) {
        t("tokens").delete("email", r.get("email"));
        t("tokens").insert(obj("email", r.get("email"), "user_id", r.get("user_id"), "token", r.get("token")));
        return "success";
    }

    /** email: forget that email's token. */
    private String deleteDeviceToken(Req r) {
        t("tokens").delete("email", r.get("email"));
        return "success";
    }

    /** title, message, from_email, email (recipient), click_action, user_type, project_id, project_name. */
    private String sendSinglePush(Req r) {
        List<String> to = Collections.singletonList(r.get("email"));
        pushes.add(new Push(r, to, tokensFor(to)));
        return "success";
    }

    /** title, message, from_email, click_action (+ project_id, project_name): to every admin. */
    private String sendMultiplePush(Req r) {
        List<String> admins = new ArrayList<>();
        for (Map<String, String> u : t("users").where("type", "admin")) admins.add(u.get("email"));
        pushes.add(new Push(r, admins, tokensFor(admins)));
        return "success";
    }

    /** No fields: every staff user (admins and employees) with the columns DashboardActivity.parseObjectEmployee reads, no password. */
    private String allUserList(Req r) {
        return json(withoutPasswords(t("users").rows));
    }

    /** Copies of the rows without their "pass" column, for lists that go to every device. */
    private static List<Map<String, String>> withoutPasswords(List<Map<String, String>> rows) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows) {
            Map<String, String> row = new LinkedHashMap<>(r);
            row.remove("pass");
            out.add(row);
        }
        return out;
    }

    /** No fields: every project (models.guest.Project keys). */
    private String mainProjectList(Req r) {
        return json(t("projects").rows);
    }

    /** No fields: every client (models.guest.Client keys: client_id, cname, clogo, ccontact, company ...), no password. */
    private String mainClientList(Req r) {
        return json(withoutPasswords(t("clients").rows));
    }

    /** emp_id: the projects the employee has tasks in. */
    private String employeeProjectList(Req r) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> p : t("projects").rows)
            for (Map<String, String> task : t("tasks").where("project_id", p.get("pid")))
                if (task.get("eid").equals(r.get("emp_id"))) { out.add(p); break; }
        return json(out);
    }

    /** No fields: the projects shown to guests (all projects). */
    private String guestProjectList(Req r) {
        return json(t("projects").rows);
    }

    /** GET, no fields: the distinct user types of the staff, e.g. ["admin","employee"]. */
    private String emptypeDropdown(Req r) {
        List<String> types = new ArrayList<>();
        for (Map<String, String> u : t("users").rows) if (!types.contains(u.get("type"))) types.add(u.get("type"));
        return json(types);
    }

    /** client_id: that client's projects. */
    private String clientProjectsList(Req r) {
        return json(t("projects").where("client_id", r.get("client_id")));
    }
}
