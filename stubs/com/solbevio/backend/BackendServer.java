package com.solbevio.backend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * STAND-IN for the app's backend, which can't be had: a small in-memory HTTP server on 127.0.0.1
 * (JDK com.sun.net.httpserver) that serves the endpoints HttpsHelper calls, with the envelope
 * {code, msg, data} and the error codes HttpsHelper maps to its handlerNNN strings. All state is
 * plain maps and is lost on stop. Verification codes are made here and printed to stdout (read
 * them with {@link #codeFor}). Foods are the app's bundled ones, read from build/foodandsports.sql (or
 * -Dbackend.foodsql), with the nutrients of foods.json beside this file (or -Dbackend.foods). It is also
 * the image host: uploaded pictures and the articles' covers (plain one-colour PNGs) under /icon/, /article/
 * and /logo/.
 * Run: main([port]) (default 8080, the app's api_base_url); stop with stop() or Ctrl-C.
 */
public class BackendServer {
    static final int NO_ACCOUNT = 101, EXISTS = 102, BAD_CODE = 103, BAD_PASSWORD = 105, NOT_SIGNED_IN = 106,
            MISSING = 107, THIRD_TAKEN = 110, NOT_BOUND = 111, NO_ROLE = 117, NO_RECORD = 123, NO_POST = 131,
            FOLLOW_SELF = 133, NO_USER = 135, NO_ARTICLE = 302, NO_FOOD = 308, NO_FEEDBACK = 309, NO_PRODUCT = 311,
            UP_TO_DATE = 312;
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private final ObjectMapper json = new ObjectMapper();
    private final Random random = new Random();
    private HttpServer server;
    private long nextId = 1;
    private final Map<Long, Map<String, Object>> accounts = new LinkedHashMap<>(), roles = new LinkedHashMap<>(),
            records = new LinkedHashMap<>(), feedbacks = new LinkedHashMap<>(), posts = new LinkedHashMap<>(),
            articles = new LinkedHashMap<>(), comments = new LinkedHashMap<>(), products = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<Long, Object> reminders = new HashMap<>();
    private final Map<Long, Set<Long>> follows = new HashMap<>(), articleLikes = new HashMap<>(), favourites = new HashMap<>();
    private final Map<Long, Map<Long, Long>> postLikes = new HashMap<>();
    private final List<Map<String, Object>> foods = new ArrayList<>(), categories = new ArrayList<>(), commodities = new ArrayList<>();
    private final Map<String, Object> latestApp = new LinkedHashMap<>();

    /** An answer with an error code. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code) {
            super("error " + code);
            this.code = code;
        }
    }

    public BackendServer() {
        Object[][] cats = {{1, "Weight loss"}, {2, "Nutrition"}, {3, "Exercise"}};
        for (Object[] c : cats) categories.add(map("id", c[0], "title", c[1]));
        long now = System.currentTimeMillis();
        String[] titles = {"Why weigh in the morning", "Body fat explained", "Protein at breakfast", "Walking 10,000 steps"};
        for (int i = 0; i < titles.length; i++) {
            long id = id();
            articles.put(id, map("id", id, "title", titles[i], "categories", "" + (i % 3 + 1), "cover", "cover" + id,
                    "uri", "/article/" + id + ".html", "ts", now - (i + 1) * 3600_000L, "sex", ""));
            files.put("cover" + id, cover(new int[]{0xFF5072CB, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA}[i]));
        }
        // A product as JsonProductInfo reads it: the maker's company, logo and contact details in zh and en.
        // No logo is uploaded here (empty logo_path).
        Map<String, Object> zh = map("name", "索贝健康科技有限公司", "phone", "400-820-1203", "address", "深圳市南山区科技路12号");
        Map<String, Object> en = map("name", "Solbevio Health Technology Co., Ltd.", "phone", "+86 400-820-1203",
                "address", "12 Science Road, Nanshan, Shenzhen");
        products.put(1L, map("id", 1, "company_id", 38, "logo_path", "", "zh", zh, "en", en));
        products.put(2L, map("id", 2, "company_id", 38, "logo_path", "", "zh", zh, "en", en));
        products.put(1203L, map("id", 1203, "company_id", 38, "logo_path", "", "zh", zh, "en", en));
        latestApp.putAll(map("version", "2.1.0", "url", "/download/app-2.1.0.apk", "desc", "Faster sync", "force", 0));
        commodities.add(map("id", 1, "title", "Scale batteries (4x AAA)", "price", 5, "discounted_price", 4, "coupon_url", "",
                "img", "/shop/1.png", "link", "/shop/1"));
        commodities.add(map("id", 2, "title", "Body fat scale BF-100", "price", 49, "discounted_price", 39,
                "coupon_url", "/shop/2?coupon=SAVE10", "img", "/shop/2.png", "link", "/shop/2"));
        // The foods of the app's bundled database (its SQL, one per id) with their nutrients per 100 g from foods.json.
        Map<Long, Map<String, Object>> nutrients = new HashMap<>();
        File file = new File(System.getProperty("backend.foods", "stubs/com/solbevio/backend/foods.json"));
        try (InputStream in = file.exists() ? new java.io.FileInputStream(file) : BackendServer.class.getResourceAsStream("foods.json")) {
            if (in != null) for (Object f : json.readValue(in, List.class)) nutrients.put(num(cast(f).get("id")), cast(f));
            java.util.regex.Matcher row = java.util.regex.Pattern.compile("\\((\\d+),'([^']*)','([^']*)','([^']*)',([\\d.]+),([01]),(?:NULL|'([^']*)')\\)")
                    .matcher(new String(java.nio.file.Files.readAllBytes(new File(System.getProperty("backend.foodsql", "build/foodandsports.sql")).toPath()), StandardCharsets.UTF_8));
            while (row.find()) {
                long id = Long.parseLong(row.group(1));
                if (foods.stream().anyMatch(f -> num(f.get("id")) == id)) continue;
                Map<String, Object> food = map("id", id, "name", row.group(2), "category", row.group(3), "brand", row.group(4),
                        "calory", Double.parseDouble(row.group(5)), "is_liquid", row.group(6).equals("1"), "units", row.group(7));
                nutrients.getOrDefault(id, Map.of()).forEach((k, v) -> { if (!k.equals("id")) food.put(k, v); });
                foods.add(food);
            }
        } catch (IOException e) {
            System.err.println("BackendServer: no foods (" + e + ")");
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("BackendServer listening on http://127.0.0.1:" + s.port() + "/");
    }

    /** Starts on 127.0.0.1:port (0 = any free port); returns this. */
    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The last verification code made for this phone or email. */
    public synchronized String codeFor(String uid) {
        return codes.get(uid);
    }

    // ---------------------------------------------------------------- plumbing

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }

    private long id() {
        return nextId++;
    }

    static long num(Object o) {
        if (o == null || "".equals(o)) return 0;
        return o instanceof Number ? ((Number) o).longValue() : (long) Double.parseDouble(o.toString());
    }

    static String str(Object o) {
        return o == null ? null : o.toString();
    }

    static Object need(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (v == null || "".equals(v)) throw new Fail(MISSING);
        return v;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static long time(Map<String, Object> rec) {
        Object t = rec.get("measure_time") != null ? rec.get("measure_time") : rec.get("weight_time");
        if (t instanceof Number) return ((Number) t).longValue();
        try {
            // a food or exercise entry may carry its day only
            return new SimpleDateFormat(str(t).length() == 10 ? "yyyy-MM-dd" : TIME, Locale.US).parse(str(t)).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            Object answer;
            synchronized (this) {
                answer = route(ex);
            }
            if (answer instanceof byte[]) {
                out = (byte[]) answer;
                type = "application/octet-stream";
            } else if (answer instanceof Raw) {
                out = json.writeValueAsBytes(((Raw) answer).value);
            } else {
                out = json.writeValueAsBytes(map("code", 0, "msg", "ok", "data", answer));
            }
        } catch (Fail f) {
            if (f.code == 404) status = 404;
            out = json.writeValueAsBytes(map("code", f.code, "msg", f.getMessage(), "data", null));
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = json.writeValueAsBytes(map("code", 500, "msg", String.valueOf(e), "data", null));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** A body sent as it is, without the envelope. */
    record Raw(Object value) {
    }

    /** Request state of one exchange. */
    private class Call {
        final HttpExchange ex;
        final String method, path;
        final String[] seg;
        final Map<String, String> query = new HashMap<>();
        final byte[] raw;
        Map<String, Object> body = new HashMap<>();

        Call(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            seg = path.substring(1).split("/");
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String p : q.split("&")) {
                int i = p.indexOf('=');
                query.put(dec(i < 0 ? p : p.substring(0, i)), i < 0 ? "" : dec(p.substring(i + 1)));
            }
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(b);
            raw = b.toByteArray();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("application/json") && raw.length > 0) body = cast(json.readValue(raw, Map.class));
        }

        String seg(int i) {
            return seg.length > i ? dec(seg[i]) : null;
        }

        long q(String key) {
            return num(query.get(key));
        }

        /** The signed-in account, from the session cookie. */
        Map<String, Object> me() {
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            Long id = cookie == null ? null : sessions.get(cookie.replaceAll(".*sid=([^;]*).*", "$1"));
            if (id == null || !accounts.containsKey(id)) throw new Fail(NOT_SIGNED_IN);
            return accounts.get(id);
        }

        long myId() {
            return num(me().get("id"));
        }

        /** Parts of a multipart/form-data body: name -> bytes. */
        Map<String, byte[]> parts() {
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9);
            Map<String, byte[]> parts = new HashMap<>();
            String all = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0 || !part.contains("name=\"")) continue;
                String name = part.substring(part.indexOf("name=\"") + 6);
                name = name.substring(0, name.indexOf('"'));
                String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            }
            return parts;
        }
    }

    static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private Object route(HttpExchange ex) throws IOException {
        Call c = new Call(ex);
        String m = c.method, s0 = c.seg(0), s1 = c.seg(1);
        switch (s0) {
            case "vericode": return vericode(c);
            case "account": return "login".equals(s1) ? login(c) : "regist".equals(s1) ? register(c) : changePassword(c);
            case "pwdreset": return resetPassword(c);
            case "third": return m.equals("PUT") ? bind(c) : unbind(c);
            case "config": return config(c);
            case "roles": return rolesOf(c.myId());
            case "role": return role(c);
            case "mdata": return "stats".equals(s1) ? stats(c) : mdata(c);
            case "feedback": return feedback(c);
            case "product": return Optional.ofNullable(products.get(num(s1))).orElseThrow(() -> new Fail(NO_PRODUCT));
            case "latestapp": return latest(c);
            case "food": return foods.stream().filter(f -> num(f.get("id")) == c.q("id")).findFirst().orElseThrow(() -> new Fail(NO_FOOD));
            case "search": return searchFood(c);
            case "static": return new Raw(shop(c));
            case "shop": return shopItem(s1);
            case "resource": return putResource(c.raw);
            case "logo": case "icon": case "article": return Optional.ofNullable(files.get(s1)).orElseThrow(() -> new Fail(404));
            case "log": c.parts().forEach((k, v) -> files.put("log-" + System.nanoTime(), v)); return null;
            case "public": return "bdcategories".equals(s1) ? categories : publicAccount(c);
            case "broadcastlist": return broadcasts(c);
            case "acomment": return articleComments(c);
            case "alike": return articleLike(c);
            case "nlikes": return map("bid", num(s1), "nlikes", articleLikes.getOrDefault(article(s1), Set.of()).size());
            case "ncomments": return map("bid", num(s1), "ncomments", comments.values().stream().filter(x -> num(x.get("bid")) == num(s1)).count());
            case "afav": return favourite(c);
            case "mblog": return mblog(c);
            case "received": return received(c);
            case "follow": return follow(c);
            case "followers": return page(c, users(a -> follows.getOrDefault(num(a.get("id")), Set.of()).contains(c.q("aid")), c));
            case "following": return page(c, users(a -> follows.getOrDefault(c.q("aid"), Set.of()).contains(num(a.get("id"))), c));
            case "recommend": {
                long me = c.myId();
                return page(c, users(a -> num(a.get("id")) != me && !follows.getOrDefault(me, Set.of()).contains(num(a.get("id"))), c));
            }
            default: throw new Fail(404);
        }
    }

    // ---------------------------------------------------------------- accounts

    private Map<String, Object> findAccount(String field, Object value) {
        return accounts.values().stream().filter(a -> value != null && value.equals(a.get(field))).findFirst().orElse(null);
    }

    private Object vericode(Call c) {
        String uid = str(need(c.body, "uid"));
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(uid, code);
        System.out.println("BackendServer: verification code for " + uid + ": " + code);
        return null;
    }

    private void checkCode(String uid, Object code) {
        if (code == null || !code.equals(codes.get(uid))) throw new Fail(BAD_CODE);
        codes.remove(uid);
    }

    /** Login reply: the account, its roles and reminders; opens a session. */
    private Object signIn(Call c, Map<String, Object> account) {
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, num(account.get("id")));
        c.ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/; HttpOnly");
        Map<String, Object> shown = new LinkedHashMap<>(account);
        shown.remove("password");
        return map("account", shown, "role", rolesOf(num(account.get("id"))),
                "remind", reminders.getOrDefault(num(account.get("id")), List.of()));
    }

    private Map<String, Object> newAccount() {
        long id = id();
        Map<String, Object> a = map("id", id, "weight_unit", 1400, "length_unit", 1400, "mtypes", "", "signature", "");
        accounts.put(id, a);
        // Each account has three reminder slots, all off, until the app uploads its own list.
        List<Map<String, Object>> slots = new ArrayList<>();
        for (String time : new String[]{"07:00", "12:00", "21:00"})
            slots.add(map("id", id(), "account_id", id, "remind_time", time, "is_open", 0, "once_open", 0, "mon_open", 0,
                    "tue_open", 0, "wed_open", 0, "thu_open", 0, "fri_open", 0, "sat_open", 0, "sun_open", 0));
        reminders.put(id, slots);
        return a;
    }

    private Object register(Call c) {
        String uid = str(need(c.body, "uid"));
        if (findAccount("phone", uid) != null || findAccount("email", uid) != null) throw new Fail(EXISTS);
        checkCode(uid, c.body.get("vericode"));
        Map<String, Object> a = newAccount();
        a.put(uid.contains("@") ? "email" : "phone", uid);
        a.put("password", need(c.body, "password"));
        return signIn(c, a);
    }

    private Object login(Call c) {
        for (String third : new String[]{"qq", "sina_blog", "weixin"}) {
            Object openId = c.body.get(third);
            if (openId != null) {
                Map<String, Object> a = findAccount(third, openId);
                if (a == null) {
                    a = newAccount();
                    a.put(third, openId);
                }
                return signIn(c, a);
            }
        }
        String uid = str(need(c.body, "uid"));
        Map<String, Object> a = findAccount(uid.contains("@") ? "email" : "phone", uid);
        if (a == null) throw new Fail(NO_ACCOUNT);
        if (!a.get("password").equals(c.body.get("password"))) throw new Fail(BAD_PASSWORD);
        return signIn(c, a);
    }

    private Object resetPassword(Call c) {
        String uid = str(need(c.body, "uid"));
        Map<String, Object> a = findAccount(uid.contains("@") ? "email" : "phone", uid);
        if (a == null) throw new Fail(NO_ACCOUNT);
        checkCode(uid, c.body.get("vericode"));
        a.put("password", need(c.body, "password"));
        return null;
    }

    private Object changePassword(Call c) {
        Map<String, Object> a = c.me();
        if (!a.get("password").equals(c.body.get("oldpwd"))) throw new Fail(BAD_PASSWORD);
        a.put("password", need(c.body, "newpwd"));
        return null;
    }

    /** PUT /third/{type}/{uid}: binds a phone (with code and password) or a third-party id. */
    private Object bind(Call c) {
        Map<String, Object> me = c.me();
        String type = c.seg(1), uid = c.seg(2);
        if (uid == null) throw new Fail(MISSING);
        boolean phone = c.body.get("vericode") != null;
        String field = phone ? (uid.contains("@") ? "email" : "phone") : type;
        Map<String, Object> owner = findAccount(field, uid);
        if (owner != null && owner != me) throw new Fail(phone ? EXISTS : THIRD_TAKEN);
        if (phone) {
            checkCode(uid, c.body.get("vericode"));
            me.put("password", need(c.body, "password"));
        }
        me.put(field, uid);
        return null;
    }

    private Object unbind(Call c) {
        if (c.me().remove(c.seg(1)) == null) throw new Fail(NOT_BOUND);
        return null;
    }

    private Object config(Call c) {
        Map<String, Object> a = c.me();
        switch (c.seg(1)) {
            case "unit": a.put("length_unit", num(need(c.body, "length"))); a.put("weight_unit", num(need(c.body, "weight"))); break;
            case "mtypes": a.put("mtypes", str(c.body.getOrDefault("mtypes", ""))); break;
            case "reminder": reminders.put(num(a.get("id")), c.body.getOrDefault("reminders", List.of())); break;
            case "signature": a.put("signature", str(c.body.get("signature"))); break;
            default: throw new Fail(404);
        }
        return null;
    }

    // ---------------------------------------------------------------- roles

    private List<Map<String, Object>> rolesOf(long accountId) {
        return roles.values().stream().filter(r -> num(r.get("account_id")) == accountId).collect(Collectors.toList());
    }

    private Map<String, Object> myRole(Call c, long id) {
        Map<String, Object> r = roles.get(id);
        if (r == null || num(r.get("account_id")) != c.myId()) throw new Fail(NO_ROLE);
        return r;
    }

    private Object role(Call c) {
        String key = c.seg(1);
        switch (c.method) {
            case "PUT": {
                long me = c.myId();
                Map<String, Object> r = new LinkedHashMap<>(c.body);
                long id = id();
                r.put("id", id);
                r.put("account_id", me);
                r.put("height", num(c.body.get("height")));
                r.put("create_time", new SimpleDateFormat(TIME, Locale.US).format(new Date()));
                roles.put(id, r);
                return id; // the app reads the new role's id
            }
            case "DELETE":
                myRole(c, num(key));
                roles.remove(num(key));
                records.values().removeIf(rec -> num(rec.get("role_id")) == num(key));
                return null;
            default: {
                Map<String, Object> r = myRole(c, num(key));
                String ct = c.ex.getRequestHeaders().getFirst("Content-Type");
                if (ct != null && ct.startsWith("multipart/")) {
                    byte[] icon = c.parts().get("icon");
                    if (icon == null) throw new Fail(MISSING);
                    r.put("icon_image_path", putResource(icon).get("key"));
                } else {
                    c.body.forEach((k, v) -> { if (!k.equals("id") && !k.equals("account_id")) r.put(k, v); });
                }
                return r;
            }
        }
    }

    /** An article's cover: a plain PNG of one colour. */
    private static byte[] cover(int argb) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(160, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int[] px = new int[160 * 90];
        Arrays.fill(px, argb);
        img.setRGB(0, 0, 160, 90, px, 0, 160);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private Map<String, Object> putResource(byte[] bytes) {
        String key = md5(new String(bytes, StandardCharsets.ISO_8859_1));
        files.put(key, bytes);
        return map("key", key);
    }

    // ---------------------------------------------------------------- measurements

    private Map<String, Object> syncReply(String mtype, long roleId, List<Map<String, Object>> list) {
        return map("mtype", mtype, "lastsync", System.currentTimeMillis(), "role_id", roleId, "mdata", list);
    }

    private Predicate<Map<String, Object>> ofTypes(String mtypes) {
        Set<String> types = mtypes == null || mtypes.isEmpty() ? null : new HashSet<>(Arrays.asList(mtypes.split(",")));
        return r -> types == null || types.contains(str(r.get("mtype")));
    }

    private List<Map<String, Object>> mine(Call c, long roleId, String mtypes) {
        long me = c.myId();
        return records.values().stream().filter(r -> num(r.get("account_id")) == me && !Boolean.TRUE.equals(r.get("deleted"))
                        && (roleId <= 0 || num(r.get("role_id")) == roleId)).filter(ofTypes(mtypes))
                .sorted(Comparator.comparingLong(BackendServer::time).reversed()).collect(Collectors.toList());
    }

    private Object mdata(Call c) {
        switch (c.method) {
            case "PUT": {
                long me = c.myId();
                List<Map<String, Object>> saved = new ArrayList<>();
                for (Object o : (List<?>) need(c.body, "mdata")) {
                    Map<String, Object> r = new LinkedHashMap<>(cast(o));
                    if (num(r.get("role_id")) > 0) myRole(c, num(r.get("role_id")));
                    long id = num(r.get("id")) > 0 && records.containsKey(num(r.get("id"))) ? num(r.get("id")) : id();
                    r.put("id", id);
                    r.put("account_id", me);
                    r.put("ts", System.currentTimeMillis());
                    records.put(id, r);
                    saved.add(r);
                }
                return saved;
            }
            case "DELETE": {
                long me = c.myId();
                for (String id : c.seg(2).split("-")) {
                    Map<String, Object> r = records.get(num(id));
                    if (r == null || num(r.get("account_id")) != me) throw new Fail(NO_RECORD);
                    r.put("deleted", true);
                    r.put("ts", System.currentTimeMillis());
                }
                return null;
            }
            case "POST": {
                String mtype = str(c.body.get("mtype"));
                if ("download".equals(c.body.get("action"))) {
                    Set<Long> ids = ((List<?>) need(c.body, "mids")).stream().map(BackendServer::num).collect(Collectors.toSet());
                    return syncReply(mtype, 0, mine(c, 0, mtype).stream().filter(r -> ids.contains(num(r.get("id")))).collect(Collectors.toList()));
                }
                long roleId = num(c.body.get("role_id")), since = num(c.body.get("lastsync"));
                long start = num(c.body.get("start")), end = num(c.body.get("end"));
                long me = c.myId();
                List<List<Object>> added = new ArrayList<>(), deleted = new ArrayList<>();
                records.values().stream().filter(r -> num(r.get("account_id")) == me && num(r.get("role_id")) == roleId)
                        .filter(ofTypes(mtype)).filter(r -> num(r.get("ts")) > since)
                        .filter(r -> (start <= 0 || time(r) >= start) && (end <= 0 || time(r) <= end))
                        .forEach(r -> (Boolean.TRUE.equals(r.get("deleted")) ? deleted : added).add(List.of(num(r.get("id")), str(r.get("mtype")))));
                return map("role_id", roleId, "lastsync", System.currentTimeMillis(), "added", added, "deleted", deleted);
            }
            default: {
                long start = c.q("start"), end = c.q("end"), days = c.q("cnt_by_days");
                List<Map<String, Object>> list = mine(c, c.q("role_id"), c.query.get("mtype")).stream()
                        .filter(r -> (start <= 0 || time(r) >= start) && (end <= 0 || time(r) <= end)).collect(Collectors.toList());
                if (days > 0) {
                    Set<String> seen = new LinkedHashSet<>();
                    list = list.stream().filter(r -> {
                        seen.add(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time(r))));
                        return seen.size() <= days;
                    }).collect(Collectors.toList());
                }
                return syncReply(c.query.get("mtype"), c.q("role_id"), list);
            }
        }
    }

    /** GET /mdata/stats: per data type, the days with records and their count. */
    private Object stats(Call c) {
        long start = c.q("start"), end = c.q("end");
        Map<String, Object> out = new LinkedHashMap<>();
        for (String type : c.query.getOrDefault("mtype", "").split(",")) {
            Map<String, Integer> days = new TreeMap<>();
            for (Map<String, Object> r : mine(c, c.q("role_id"), type))
                if ((start <= 0 || time(r) >= start) && (end <= 0 || time(r) <= end))
                    days.merge(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time(r))), 1, Integer::sum);
            out.put(type, days);
        }
        return out;
    }

    // ---------------------------------------------------------------- misc

    private Object feedback(Call c) {
        long me = c.myId();
        if (c.method.equals("POST")) {
            String content = str(need(c.body, "content"));
            long now = System.currentTimeMillis();
            Object fid = c.body.get("fid");
            if (fid != null) {
                Map<String, Object> f = feedbacks.get(num(fid));
                if (f == null || num(f.get("account_id")) != me) throw new Fail(NO_FEEDBACK);
                List<Object> replies = new ArrayList<>(cast(f).get("replies") == null ? List.of() : (List<?>) f.get("replies"));
                long id = id();
                replies.add(map("id", id, "fid", num(fid), "content", content, "ts", now, "auid", me));
                f.put("replies", replies);
                f.put("nts", now);
                return id;
            }
            long id = id();
            feedbacks.put(id, map("id", id, "account_id", me, "content", content, "contact", c.body.get("contact"),
                    "ua", c.ex.getRequestHeaders().getFirst("User-Agent"), "status", 0, "reply", 0, "ts", now, "nts", now,
                    "appid", 38, "replies", new ArrayList<>()));
            return id;
        }
        if (c.seg(1) != null) {
            Map<String, Object> f = feedbacks.get(num(c.seg(1)));
            if (f == null || num(f.get("account_id")) != me) throw new Fail(NO_FEEDBACK);
            return List.of(f);
        }
        return feedbacks.values().stream().filter(f -> num(f.get("account_id")) == me).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- shop

    /** The shop list, its paths made full URLs on the host the app asked. */
    private List<Map<String, Object>> shop(Call c) {
        String host = "http://" + c.ex.getRequestHeaders().getFirst("Host");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> item : commodities) {
            Map<String, Object> shown = new LinkedHashMap<>(item);
            for (String key : new String[]{"img", "link", "coupon_url"})
                if (str(item.get(key)).startsWith("/")) shown.put(key, host + item.get(key));
            list.add(shown);
        }
        return list;
    }

    /** GET /shop/{id}: the item; /shop/{id}.png: its picture, a plain square in a colour of its own. */
    private Object shopItem(String name) throws IOException {
        Map<String, Object> item = commodities.stream().filter(x -> name != null && num(x.get("id")) == num(name.replace(".png", "")))
                .findFirst().orElseThrow(() -> new Fail(404));
        if (!name.endsWith(".png")) return item;
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = new int[]{0x1E88E5, 0x43A047, 0xFB8C00}[(int) (num(item.get("id")) % 3)];
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private Object latest(Call c) {
        String[] have = c.query.getOrDefault("version", "0").split("\\."), last = str(latestApp.get("version")).split("\\.");
        for (int i = 0; i < Math.max(have.length, last.length); i++) {
            int a = i < have.length ? (int) num(have[i].replaceAll("\\D", "")) : 0, b = i < last.length ? Integer.parseInt(last[i]) : 0;
            if (a != b) {
                if (a < b) return latestApp;
                break;
            }
        }
        throw new Fail(UP_TO_DATE);
    }

    private Object searchFood(Call c) {
        String term = c.query.getOrDefault("term", "").toLowerCase(Locale.ROOT);
        long cnt = c.q("cnt") > 0 ? c.q("cnt") : 100;
        return foods.stream().filter(f -> str(f.get("name")).toLowerCase(Locale.ROOT).contains(term)
                || term.equals(str(f.get("category")))).limit(cnt).collect(Collectors.toList());
    }

    private long article(String id) {
        if (!articles.containsKey(num(id))) throw new Fail(NO_ARTICLE);
        return num(id);
    }

    private Map<String, Object> articleView(Map<String, Object> a) {
        Map<String, Object> v = new LinkedHashMap<>(a);
        long id = num(a.get("id"));
        v.put("nlikes", articleLikes.getOrDefault(id, Set.of()).size());
        v.put("ncomments", comments.values().stream().filter(x -> num(x.get("bid")) == id).count());
        return v;
    }

    private Object broadcasts(Call c) {
        long end = c.q("end") > 0 ? c.q("end") : Long.MAX_VALUE, cnt = c.q("cnt") > 0 ? c.q("cnt") : 20;
        String cat = c.query.get("categories");
        return articles.values().stream().filter(a -> cat == null || cat.equals(str(a.get("categories"))))
                .filter(a -> num(a.get("ts")) < end).sorted(Comparator.comparingLong(a -> -num(a.get("ts"))))
                .limit(cnt).map(this::articleView).collect(Collectors.toList());
    }

    private Object articleComments(Call c) {
        long bid = article(c.seg(1));
        if (c.method.equals("PUT")) {
            Map<String, Object> me = c.me();
            long id = id();
            Map<String, Object> role = rolesOf(num(me.get("id"))).stream().findFirst().orElse(Map.of());
            comments.put(id, map("id", id, "bid", bid, "content", need(c.body, "content"), "ts", System.currentTimeMillis(),
                    "account_id", me.get("id"), "commenter_nickname", role.get("nickname"), "commenter_icon", role.get("icon_image_path")));
            return id;
        }
        long last = c.q("lastid"), cnt = c.q("cnt") > 0 ? c.q("cnt") : 20;
        return comments.values().stream().filter(x -> num(x.get("bid")) == bid && (last <= 0 || num(x.get("id")) < last))
                .sorted(Comparator.comparingLong(x -> -num(x.get("id")))).limit(cnt).collect(Collectors.toList());
    }

    /** GET /alike/{id}: non-null when I like it; /alike/toggle/{id} flips it. */
    private Object articleLike(Call c) {
        boolean toggle = "toggle".equals(c.seg(1));
        long id = article(c.seg(toggle ? 2 : 1)), me = c.myId();
        Set<Long> likes = articleLikes.computeIfAbsent(id, k -> new HashSet<>());
        if (toggle && !likes.remove(me)) likes.add(me);
        return likes.contains(me) ? map("bid", id, "liked", "y") : null;
    }

    private Object favourite(Call c) {
        long me = c.myId();
        Set<Long> favs = favourites.computeIfAbsent(me, k -> new LinkedHashSet<>());
        switch (c.method) {
            case "PUT": favs.add(article(c.seg(1))); return null;
            case "DELETE": favs.remove(num(c.seg(1))); return null;
            default: return page(c, favs.stream().map(articles::get).map(this::articleView).collect(Collectors.toList()));
        }
    }

    private <T> List<T> page(Call c, List<T> all) {
        long page = Math.max(1, c.q("page")), cnt = c.q("cnt") > 0 ? c.q("cnt") : 20;
        return all.stream().skip((page - 1) * cnt).limit(cnt).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- community

    private Map<String, Object> user(long id, long viewer) {
        Map<String, Object> a = accounts.get(id);
        if (a == null) throw new Fail(NO_USER);
        Map<String, Object> role = rolesOf(id).stream().findFirst().orElse(Map.of());
        long followers = follows.values().stream().filter(s -> s.contains(id)).count();
        return map("account_id", id, "nickname", role.get("nickname"), "icon_image_path", role.get("icon_image_path"),
                "sex", role.get("sex"), "signature", a.get("signature"), "follower_cnt", followers,
                "following_cnt", follows.getOrDefault(id, Set.of()).size(), "afav_cnt", favourites.getOrDefault(id, Set.of()).size(),
                "followed", follows.getOrDefault(viewer, Set.of()).contains(id) ? "y" : "n", "ts", System.currentTimeMillis());
    }

    private List<Map<String, Object>> users(Predicate<Map<String, Object>> which, Call c) {
        long me = c.myId();
        return accounts.values().stream().filter(which).map(a -> user(num(a.get("id")), me)).collect(Collectors.toList());
    }

    private Object publicAccount(Call c) {
        long me = c.myId();
        return Arrays.stream(c.query.getOrDefault("aids", "").split(",")).map(a -> user(num(a), me)).collect(Collectors.toList());
    }

    private Object follow(Call c) {
        long me = c.myId(), aid = num(c.seg(1));
        if (aid == me) throw new Fail(FOLLOW_SELF);
        user(aid, me);
        if (c.method.equals("PUT")) follows.computeIfAbsent(me, k -> new LinkedHashSet<>()).add(aid);
        else follows.getOrDefault(me, new HashSet<>()).remove(aid);
        return null;
    }

    /** A post with its replies and likers, as the reader sees it. */
    private Map<String, Object> postView(Map<String, Object> p, long viewer) {
        Map<String, Object> v = new LinkedHashMap<>(p);
        long id = num(p.get("id"));
        Map<Long, Long> likes = postLikes.getOrDefault(id, Map.of());
        v.put("like", likes.containsKey(viewer) ? "y" : "n");
        v.put("liked_by", likes.entrySet().stream().map(l -> map("account_id", l.getKey(), "ts", l.getValue(),
                "account", user(l.getKey(), viewer))).collect(Collectors.toList()));
        v.put("replies", posts.values().stream().filter(r -> num(r.get("parent_id")) == id)
                .map(r -> map("id", r.get("id"), "account_id", r.get("account_id"), "msg", r.get("msg"), "ts", r.get("ts"),
                        "account", user(num(r.get("account_id")), viewer))).collect(Collectors.toList()));
        v.putAll(map("mblog_id", p.get("parent_id"), "account", user(num(p.get("account_id")), viewer), "nickname", user(num(p.get("account_id")), viewer).get("nickname"),
                "followed", follows.getOrDefault(viewer, Set.of()).contains(num(p.get("account_id"))) ? "y" : "n"));
        return v;
    }

    private List<Map<String, Object>> postsWhere(Predicate<Map<String, Object>> which, long lastId, long viewer) {
        return posts.values().stream().filter(which).filter(p -> lastId <= 0 || num(p.get("id")) < lastId)
                .sorted(Comparator.comparingLong(p -> -num(p.get("id")))).limit(20).map(p -> postView(p, viewer))
                .collect(Collectors.toList());
    }

    private Object mblog(Call c) {
        long me = c.myId();
        if ("like".equals(c.seg(1))) {
            long id = num(c.seg(3));
            if (!posts.containsKey(id)) throw new Fail(NO_POST);
            Map<Long, Long> likes = postLikes.computeIfAbsent(id, k -> new LinkedHashMap<>());
            if (likes.remove(me) == null) likes.put(me, System.currentTimeMillis());
            return likes.containsKey(me) ? "y" : "n";
        }
        if ("moments".equals(c.seg(1))) {
            Set<Long> seen = new HashSet<>(follows.getOrDefault(me, Set.of()));
            seen.add(me);
            return postsWhere(p -> num(p.get("parent_id")) == 0 && seen.contains(num(p.get("account_id"))), c.q("lastid"), me);
        }
        switch (c.method) {
            case "PUT": {
                long parent = num(c.body.get("parent_id"));
                if (parent != 0 && !posts.containsKey(parent)) throw new Fail(NO_POST);
                long id = id();
                Map<String, Object> p = map("id", id, "account_id", me, "parent_id", parent, "msg", c.body.get("msg"),
                        "pic", c.body.get("pic"), "hidden", c.body.get("hidden"), "ts", System.currentTimeMillis());
                posts.put(id, p);
                // a new post answers {sqn, mblog_id}; a reply its id
                return parent != 0 ? id : map("sqn", posts.values().stream().filter(x -> num(x.get("account_id")) == me
                        && num(x.get("parent_id")) == 0).count(), "mblog_id", id);
            }
            case "DELETE": {
                Map<String, Object> p = posts.get(c.q("id"));
                if (p == null || num(p.get("account_id")) != me) throw new Fail(NO_POST);
                posts.values().removeIf(x -> x == p || num(x.get("parent_id")) == c.q("id"));
                return null;
            }
            default:
                if (c.query.containsKey("id")) {
                    Map<String, Object> p = posts.get(c.q("id"));
                    if (p == null) throw new Fail(NO_POST);
                    return postView(p, me);
                }
                return postsWhere(p -> (!c.query.containsKey("account_id") || num(p.get("account_id")) == c.q("account_id"))
                        && num(p.get("parent_id")) == c.q("parent_id"), c.q("lastid"), me);
        }
    }

    /** Likes and replies others gave to my posts, newest first. */
    private Object received(Call c) {
        long me = c.myId(), aid = c.query.containsKey("aid") ? c.q("aid") : c.q("account_id"), last = c.q("lastid");
        long owner = aid > 0 ? aid : me;
        if ("likes".equals(c.seg(1))) {
            List<Map<String, Object>> out = new ArrayList<>();
            postLikes.forEach((pid, likes) -> {
                Map<String, Object> p = posts.get(pid);
                if (p != null && num(p.get("account_id")) == owner) likes.forEach((who, ts) -> {
                    if (who != owner && (last <= 0 || ts < last)) {
                        Map<String, Object> l = new LinkedHashMap<>(user(who, me));
                        l.putAll(map("id", ts, "mblog_id", pid, "like_ts", ts, "ts", ts, "msg", p.get("msg")));
                        out.add(l);
                    }
                });
            });
            out.sort(Comparator.comparingLong(l -> -num(l.get("like_ts"))));
            return out;
        }
        return postsWhere(r -> {
            Map<String, Object> parent = posts.get(num(r.get("parent_id")));
            return parent != null && num(parent.get("account_id")) == owner && num(r.get("account_id")) != owner;
        }, last, me);
    }
}
