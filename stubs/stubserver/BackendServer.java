// Stand-in for the SDK's backend servers: one small in-process HTTP server (JDK com.sun.net.httpserver) on
// 127.0.0.1 that keeps users, sessions, events, configs and files, and answers each call from what it holds
// and what it is sent. API_PORT serves the paths of BASE_URL_NEW/BASE_URL (and the A/B, plugin, hotfix and
// real-name paths); ANALYTICS_PORT and MONITOR_PORT take the uploads that the code posts to "/" of
// ANALYTICS_BASE and ANALYTICS_MONITOR_BASE. The manifest's meta-data point the SDK at these ports.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiFunction;

public final class BackendServer {
    public static final int API_PORT = 18080;
    public static final int ANALYTICS_PORT = 18081;
    public static final int MONITOR_PORT = 18082;

    private static BackendServer running;
    private static final Gson GSON = new Gson();

    /** One call as the server saw it: method, path, and the query and form fields merged. */
    public static final class Call {
        public final String method, path;
        public final Map<String, String> params;
        public final byte[] body;
        public final Map<String, List<String>> headers;

        Call(String method, String path, Map<String, String> params, byte[] body, Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
            this.headers = headers;
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null ? def : v;
        }
    }

    /** An answer: status, content type and body; range requests are handled for files. */
    public static final class Answer {
        final int status;
        final String type;
        final byte[] body;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Answer json(Object o) {
            return new Answer(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        public static Answer status(int status) {
            return new Answer(status, "text/plain", new byte[0]);
        }
    }

    private final List<HttpServer> servers = new ArrayList<>();
    private final Map<String, BiFunction<BackendServer, Call, Answer>> routes = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(10000);

    /** Every call in order of arrival. */
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    /** Analytics events received on ANALYTICS_PORT, and monitor reports on MONITOR_PORT. */
    public final List<Map<String, Object>> events = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, Object>> monitorReports = Collections.synchronizedList(new ArrayList<>());
    /** Users by uuid. */
    public final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    /** Settings the server hands out, e.g. "url_monitor" (the sampling value). */
    public final Map<String, String> settings = new ConcurrentHashMap<>();
    /** Devices (onlyId) and users (uuid) the server has seen. */
    public final Set<String> knownDevices = Collections.synchronizedSet(new HashSet<>());
    public final Set<String> knownUsers = Collections.synchronizedSet(new HashSet<>());
    /** Play time in seconds by user and package ("uuid/package"). */
    public final Map<String, Long> gameSeconds = new ConcurrentHashMap<>();
    /** Files served under /files/NAME, with Range support. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private BackendServer() {
        route("POST", "/apiserv/user/visitorRegister", BackendServer::visitorRegister);
        route("GET", "/apiserv/front/user/userApi/v2/userInfoV2", BackendServer::userInfo);
        route("GET", "/apiserv/front/user/onlyId/isNew", BackendServer::isNew);
        route("GET", "/setting/url_monitor", (s, c) -> ok(map("v", s.settings.getOrDefault("url_monitor", "1"))));
        route("POST", "/user/setGameTime", BackendServer::setGameTime);
        route("POST", "/realname/submit", BackendServer::realNameSubmit);
        route("POST", "/realname/check", BackendServer::realNameAnswer);
        route("POST", "/realname/age", BackendServer::realNameAnswer);
        // lock config and the Pandora A/B config
        route("POST", "/apiserv/contentRepositoryFilter/contentStatistics/getStatisticsFrequency", BackendServer::lockConfig);
        route("GET", "/v1/getAbConfig", BackendServer::abConfig);
        route("GET", "/v1/addNewMemberIntoGroup", BackendServer::abIntoGroup);
        // plugin list and hotfix module info
        route("GET", "/apiserv/plugins/list", BackendServer::pluginList);
        route("GET", "/hotfix/module/getInfo", BackendServer::moduleInfo);
        // It starts holding the home and business plugins; business-1.p4n is also the fallback file of def_p4n.json.
        for (String name : new String[]{"home", "business"}) addPlugin(name + "-1.p4n", pluginFile(name, 1), PLUGIN_KEY, PLUGIN_IV);
    }

    /** Starts the server once per JVM (the ports are fixed); later calls hand back the same one. */
    public static synchronized BackendServer start() {
        if (running != null) return running;
        BackendServer s = new BackendServer();
        // Another test JVM on this machine may hold the ports for a while: wait for them, 3 minutes at most.
        for (long until = System.currentTimeMillis() + 180_000; ; ) {
            try {
                s.listen(API_PORT, s::api);
                s.listen(ANALYTICS_PORT, c -> s.store(c, s.events));
                s.listen(MONITOR_PORT, c -> s.store(c, s.monitorReports));
                return running = s;
            } catch (IOException e) {
                s.stop();
                if (System.currentTimeMillis() > until) throw new IllegalStateException("backend stand-in: can't listen on 127.0.0.1", e);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    throw new IllegalStateException(ie);
                }
            }
        }
    }

    public static String url(int port) {
        return "http://127.0.0.1:" + port + "/";
    }

    public synchronized void stop() {
        for (HttpServer server : servers) server.stop(0);
        servers.clear();
        if (running == this) running = null;
    }

    /** Adds or replaces the handler of METHOD PATH on API_PORT. */
    public void route(String method, String path, BiFunction<BackendServer, Call, Answer> handler) {
        routes.put(method + " " + path, handler);
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public List<Call> callsTo(String path) {
        List<Call> out = new ArrayList<>();
        synchronized (calls) {
            for (Call c : calls) if (c.path.equals(path)) out.add(c);
        }
        return out;
    }

    /** The usual envelope of the SDK's API: {return_code, return_msg, data}. */
    public static Answer ok(Object data) {
        return Answer.json(map("return_code", 200, "return_msg", "ok", "data", data));
    }

    public static Answer error(int code, String msg) {
        return Answer.json(map("return_code", code, "return_msg", msg));
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private interface Handler {
        Answer handle(Call c) throws Exception;
    }

    private void listen(int port, Handler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> serve(ex, handler));
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        servers.add(server);
    }

    private void serve(HttpExchange ex, Handler handler) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Call call = new Call(ex.getRequestMethod(), ex.getRequestURI().getPath(), params, body, ex.getRequestHeaders());
            calls.add(call);
            Answer a;
            try {
                a = handler.handle(call);
            } catch (Exception e) {
                a = new Answer(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            send(ex, a, ex.getRequestHeaders().getFirst("Range"));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Answer a, String range) throws IOException {
        byte[] body = a.body;
        int status = a.status;
        if (range != null && status == 200 && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", 2);
            long from = Long.parseLong(r[0]);
            long to = r.length > 1 && !r[1].isEmpty() ? Math.min(Long.parseLong(r[1]), body.length - 1) : body.length - 1;
            if (from >= body.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            byte[] part = new byte[(int) (to - from + 1)];
            System.arraycopy(body, (int) from, part, 0, part.length);
            body = part;
            status = 206;
        }
        ex.getResponseHeaders().set("Content-Type", a.type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Answer api(Call c) {
        if (c.path.startsWith("/files/")) {
            byte[] file = files.get(c.path.substring(7));
            return file == null ? Answer.status(404) : new Answer(200, "application/octet-stream", file);
        }
        String method = "HEAD".equals(c.method) ? "GET" : c.method;
        BiFunction<BackendServer, Call, Answer> h = routes.get(method + " " + c.path);
        return h == null ? Answer.status(404) : h.apply(this, c);
    }

    /** The uploads carry a form field "log" holding a JSON array of objects. */
    private Answer store(Call c, List<Map<String, Object>> into) {
        String log = c.params.get("log");
        if (log == null) return Answer.status(400);
        JsonArray array = JsonParser.parseString(log).getAsJsonArray();
        for (JsonElement e : array) {
            @SuppressWarnings("unchecked")
            Map<String, Object> m = GSON.fromJson(e, Map.class);
            into.add(m);
        }
        return Answer.json(map("return_code", 200, "count", array.size()));
    }

    /** Devices (onlyId) the server refuses to register as guests. */
    public final Set<String> blockedDevices = Collections.synchronizedSet(new HashSet<>());

    private static Answer visitorRegister(BackendServer s, Call c) {
        if (s.blockedDevices.contains(c.param("onlyId", ""))) return error(403, "device " + c.param("onlyId", "") + " may not register");
        String uuid = UUID.randomUUID().toString().replace("-", "");
        long userId = Long.parseLong(s.newId());
        Map<String, Object> user = map("uuid", uuid, "uuId", uuid, "userId", userId, "sessionId", UUID.randomUUID().toString(),
                "userName", "guest" + userId, "isGuest", true, "age", 0);
        s.users.put(uuid, user);
        return ok(user);
    }

    private static Answer userInfo(BackendServer s, Call c) {
        Map<String, Object> user = s.users.get(c.param("uuid", ""));
        if (user == null || !String.valueOf(user.get("sessionId")).equals(c.param("sessionId", ""))) {
            return Answer.json(map("returnType", "FAIL", "returnMsg", "unknown user or session"));
        }
        Map<String, Object> info = new LinkedHashMap<>(user);
        info.put("returnType", "SUCCESS");
        info.put("returnMsg", "ok");
        return Answer.json(info);
    }

    private static Answer isNew(BackendServer s, Call c) {
        boolean newDevice = s.knownDevices.add(c.param("onlyId", ""));
        String uuid = c.param("uuid", "");
        // No user yet: whether the user is new is not known (newUser left out).
        Integer newUser = uuid.isEmpty() ? null : s.knownUsers.add(uuid) ? 1 : 0;
        return ok(map("newDevice", newDevice ? 1 : 0, "newUser", newUser));
    }

    private static Answer setGameTime(BackendServer s, Call c) {
        String pkg = c.params.get("packName");
        String second = c.params.get("second");
        if (pkg == null || second == null) return error(400, "packName and second are needed");
        s.gameSeconds.merge(c.param("uuid", "") + "/" + pkg, Long.parseLong(second), Long::sum);
        return ok(null);
    }

    // ---- real-name server of the MetaX SDK: JSON bodies {appId, pkgName[, name, cardNo]},
    // answers {code, msg, data:{realName, age}}.
    /** Real-name records by "appId/pkgName": name, cardNo and the birth date read from cardNo. */
    public final Map<String, Map<String, Object>> realNames = new ConcurrentHashMap<>();

    private static Answer realNameSubmit(BackendServer s, Call c) {
        com.google.gson.JsonObject b = JsonParser.parseString(new String(c.body, StandardCharsets.UTF_8)).getAsJsonObject();
        String key = realNameKey(b), name = str(b, "name"), cardNo = str(b, "cardNo");
        if (key == null || name == null || name.isEmpty() || cardNo == null) return realName(1, "appId, pkgName, name and cardNo are needed", null);
        java.time.LocalDate birth = birthDate(cardNo);
        if (birth == null) return realName(2, "invalid ID card number", null);
        Map<String, Object> record = map("name", name, "cardNo", cardNo, "birth", birth);
        s.realNames.put(key, record);
        return realName(0, "ok", record);
    }

    private static Answer realNameAnswer(BackendServer s, Call c) {
        String key = realNameKey(JsonParser.parseString(new String(c.body, StandardCharsets.UTF_8)).getAsJsonObject());
        if (key == null) return realName(1, "appId and pkgName are needed", null);
        return realName(0, "ok", s.realNames.get(key));
    }

    private static Answer realName(int code, String msg, Map<String, Object> record) {
        Map<String, Object> data = null;
        if (code == 0) {
            int age = record == null ? 0 : java.time.Period.between((java.time.LocalDate) record.get("birth"), java.time.LocalDate.now()).getYears();
            data = map("realName", record != null, "age", age);
        }
        return Answer.json(map("code", code, "msg", msg, "data", data));
    }

    private static String realNameKey(com.google.gson.JsonObject b) {
        String appId = str(b, "appId"), pkg = str(b, "pkgName");
        return appId == null || pkg == null ? null : appId + "/" + pkg;
    }

    private static String str(com.google.gson.JsonObject b, String name) {
        JsonElement e = b.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** 18 digits (last may be X): birth date yyyyMMdd at 7-14; 15 digits: yyMMdd at 7-12 in the 1900s. */
    static java.time.LocalDate birthDate(String cardNo) {
        String date;
        if (cardNo.matches("\\d{17}[\\dXx]")) date = cardNo.substring(6, 14);
        else if (cardNo.matches("\\d{15}")) date = "19" + cardNo.substring(6, 12);
        else return null;
        try {
            java.time.LocalDate d = java.time.LocalDate.parse(date, java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            return d.isAfter(java.time.LocalDate.now()) ? null : d;
        } catch (java.time.format.DateTimeParseException e) {
            return null;
        }
    }

    // ---- lock (remote feature control) and Pandora A/B experiments.
    /** Lock config by key: "isHit" (1 allowed, 0 locked), "params" (String map), "cds" (list of {event, cd seconds}). */
    public final Map<String, Map<String, Object>> locks = new ConcurrentHashMap<>();
    /** Permissions the lock answer asks for ("location") while the caller sends no location. */
    public final List<String> lockPermissions = Collections.synchronizedList(new ArrayList<>());
    /** Locations sent with lock requests: {latitude, longitude}. */
    public final List<Map<String, String>> lockLocations = Collections.synchronizedList(new ArrayList<>());
    /** A/B experiments by name: their groups, each {vid, val}; and the members reported into each vid. */
    public final Map<String, List<Map<String, Object>>> experiments = new ConcurrentHashMap<>();
    public final Map<String, Set<String>> groupMembers = new ConcurrentHashMap<>();

    public static Answer lockConfig(BackendServer s, Call c) {
        List<Map<String, Object>> results = new ArrayList<>();
        for (String key : c.param("keys", "").split(",")) {
            if (key.isEmpty()) continue;
            Map<String, Object> lock = s.locks.getOrDefault(key, map("isHit", 0, "cds", Collections.emptyList()));
            Map<String, Object> r = new LinkedHashMap<>(lock);
            r.put("key", key);
            results.add(r);
        }
        if (results.isEmpty()) return error(400, "keys are needed");
        String lat = c.params.get("latitude"), lon = c.params.get("longitude");
        if (lat != null && lon != null) s.lockLocations.add(Map.of("latitude", lat, "longitude", lon));
        List<String> ask = lat != null && lon != null ? Collections.emptyList() : new ArrayList<>(s.lockPermissions);
        return ok(map("permissions", ask, "results", results));
    }

    /** The caller is known by uuid, else onlyId; its group in each experiment follows from that id. */
    private static String abCaller(Call c) {
        String uuid = c.param("uuid", "");
        return uuid.isEmpty() ? c.param("onlyId", "") : uuid;
    }

    public static Answer abConfig(BackendServer s, Call c) {
        String id = abCaller(c);
        if (id.isEmpty()) return Answer.json(map("code", 400, "message", "uuid or onlyId is needed"));
        Map<String, Object> data = new LinkedHashMap<>();
        s.experiments.forEach((name, groups) -> {
            Map<String, Object> g = groups.get(Math.floorMod((id + "/" + name).hashCode(), groups.size()));
            boolean member = s.groupMembers.getOrDefault(String.valueOf(g.get("vid")), Collections.emptySet()).contains(id);
            data.put(name, map("vid", g.get("vid"), "val", String.valueOf(g.get("val")), "is_new_member_day", !member));
        });
        return Answer.json(map("code", 200, "message", "ok", "ttl", 0, "data", data));
    }

    public static Answer abIntoGroup(BackendServer s, Call c) {
        String id = abCaller(c), vid = c.param("vid", "");
        boolean known = s.experiments.values().stream().flatMap(List::stream).anyMatch(g -> vid.equals(String.valueOf(g.get("vid"))));
        if (id.isEmpty() || !known) return Answer.json(map("code", 400, "message", "a known vid and uuid or onlyId are needed"));
        s.groupMembers.computeIfAbsent(vid, k -> Collections.synchronizedSet(new HashSet<>())).add(id);
        return Answer.json(map("code", 200, "message", "ok"));
    }

    // ---- plugins and hotfix modules. A plugin file is a zip with plugin.properties (name, version),
    // held AES/CBC/PKCS5-ciphered under files/<file>; the list names each with the md5 of its deciphered bytes.
    /** Key and iv (their UTF-8 bytes fitted to 16) of each plugin file in `files`, by file name. */
    public final Map<String, String[]> pluginKeys = new ConcurrentHashMap<>();
    /** Hotfix module files in `files` by module name, or by "module/key" for one host key only. */
    public final Map<String, String> modules = new ConcurrentHashMap<>();
    /** The next-request interval (ms) handed out with the module info. */
    public volatile long hotfixCd = 3_600_000L;

    /** The key and iv that PluginsManager deciphers plugin files with. */
    public static final String PLUGIN_KEY = "YOUR_PLUGIN_KEY", PLUGIN_IV = "YOUR_PLUGIN_IV";

    /** A plugin as the plugin framework reads it: a zip with plugin.properties (fixed entry time, so its md5 is stable). */
    public static byte[] pluginZip(String name, int version) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry("plugin.properties");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(("name=" + name + "\nversion=" + version + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A plugin file as it is shipped: pluginZip ciphered with PLUGIN_KEY and PLUGIN_IV. */
    public static byte[] pluginFile(String name, int version) {
        try {
            return cipher(javax.crypto.Cipher.ENCRYPT_MODE, PLUGIN_KEY, PLUGIN_IV).doFinal(pluginZip(name, version));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES/CBC/PKCS5 with the key's and iv's UTF-8 bytes fitted to 16. */
    private static javax.crypto.Cipher cipher(int mode, String key, String iv) throws Exception {
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new javax.crypto.spec.SecretKeySpec(java.util.Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"),
                new javax.crypto.spec.IvParameterSpec(java.util.Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 16)));
        return cipher;
    }

    public void addPlugin(String file, byte[] ciphered, String key, String iv) {
        files.put(file, ciphered);
        pluginKeys.put(file, new String[]{key, iv});
    }

    private static Answer pluginList(BackendServer s, Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        try {
            for (Map.Entry<String, String[]> e : s.pluginKeys.entrySet()) {
                byte[] file = s.files.get(e.getKey());
                if (file == null) continue;
                byte[] plain = cipher(javax.crypto.Cipher.DECRYPT_MODE, e.getValue()[0], e.getValue()[1]).doFinal(file);
                java.util.Properties props = new java.util.Properties();
                try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(plain))) {
                    for (java.util.zip.ZipEntry z; (z = zip.getNextEntry()) != null; ) if (z.getName().equals("plugin.properties")) props.load(zip);
                }
                StringBuilder md5 = new StringBuilder();
                for (byte b : java.security.MessageDigest.getInstance("MD5").digest(plain)) md5.append(String.format("%02x", b));
                list.add(map("name", props.getProperty("name"), "version", Long.parseLong(props.getProperty("version", "0").trim()), "md5", md5.toString(),
                        "cdnUrl", url(API_PORT) + "files/" + e.getKey(), "timestamp", System.currentTimeMillis()));
            }
        } catch (Exception e) {
            return error(500, String.valueOf(e));
        }
        return ok(list);
    }

    private static Answer moduleInfo(BackendServer s, Call c) {
        String module = c.param("module", ""), file = s.modules.get(module + "/" + c.param("key", ""));
        if (file == null) file = s.modules.get(module);
        if (file == null || !s.files.containsKey(file)) return Answer.json(map("return_code", 404, "return_msg", "no module " + module, "cd", s.hotfixCd));
        return Answer.json(map("return_code", 200, "cd", s.hotfixCd, "data", map("url", url(API_PORT) + "files/" + file)));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }
}
