/*
 * Stand-in for the app's server (h5.app-server.example and the other hosts it names), for the start
 * runner and the tests. It listens on 127.0.0.1 on a free port and answers the endpoints the current
 * version calls through OkHttpPost, plus the media files and web pages it fetches from the base URL.
 * Answers are computed from the catalogue (server-catalogue.json, beside it on the test class path)
 * and from state kept in memory; nothing else is reached.
 */
package com.sylario.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.net.HttpURLConnection;

/**
 * The core: server, routing, form parsing, sessions and users. Endpoints are registered by the
 * handler classes (CatalogueEndpoints, InteractiveEndpoints, AccountEndpoints, ShopEndpoints,
 * CommunityEndpoints, ShareSignInOrderEndpoints), media
 * and pages by Media. Every request is answered under one lock, so handlers may use the state
 * freely.
 */
public final class StubServer {

    /** The system property that holds the base URL the app is pointed at. */
    public static final String PROPERTY = "huhu.server";

    /** One endpoint: computes the answer of a request. */
    interface Endpoint {
        Object answer(Request request) throws Exception;
    }

    /** A binary answer (media files, pages). */
    static final class Body {
        final String contentType;
        final byte[] bytes;

        Body(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final Map<String, Endpoint> ENDPOINTS = new HashMap<>();
    private static final Object LOCK = new Object();

    private static HttpServer server;
    private static String baseUrl;

    /** The catalogue, with {base} replaced by the base URL. */
    static JSONObject catalogue;

    // State kept in memory.
    static final Map<String, User> usersBySsoId = new LinkedHashMap<>();
    static final Map<String, String> ssoIdBySign = new HashMap<>();
    static final Map<String, String> codesByMobile = new HashMap<>();
    static final Map<String, Body> uploads = new HashMap<>();
    static final Map<String, Integer> counters = new HashMap<>();
    static final List<JSONObject> statistics = new ArrayList<>();
    /** How far the stand-in's clock runs ahead of the real one (moved by a test's advanceDays). */
    static long clockOffsetMillis;

    static {
        CatalogueEndpoints.register();
        AccountEndpoints.register();
        ShopEndpoints.register();
        CommunityEndpoints.register();
        ShareSignInOrderEndpoints.register();
    }

    private StubServer() {
    }

    /** Starts the server on 127.0.0.1 on a free port and returns its base URL (ending in "/"). */
    public static String start() {
        synchronized (LOCK) {
            if (server != null) return baseUrl;
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            loadCatalogue();
            CommunityEndpoints.reset();
            server.createContext("/", StubServer::serve);
            ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "stub-server");
                thread.setDaemon(true);
                return thread;
            });
            server.setExecutor(executor);
            server.start();
            System.out.println("[stub-server] listening on " + baseUrl);
            return baseUrl;
        }
    }

    /** Forgets every user, session, code, upload and record. */
    public static void reset() {
        synchronized (LOCK) {
            usersBySsoId.clear();
            ssoIdBySign.clear();
            codesByMobile.clear();
            uploads.clear();
            counters.clear();
            statistics.clear();
            clockOffsetMillis = 0;
            CatalogueEndpoints.reset();
            if (baseUrl != null) {
                loadCatalogue();
                CommunityEndpoints.reset();
            }
        }
    }

    /** Test hook: the user (sso_id or mobile) has bought the album; its open orders count as paid. */
    public static void setPaid(String user, String cateId) {
        synchronized (LOCK) {
            User u = requireUser(user);
            u.boughtCates.add(cateId);
            for (JSONObject order : u.orders) {
                if ("album".equals(order.getString("kind")) && cateId.equals(order.getString("cate_id"))
                        && "0".equals(order.getString("pay_status"))) {
                    ShopEndpoints.markPaid(u, order);
                }
            }
        }
    }

    /** Test hook: the user (sso_id or mobile) is VIP until the date (yyyy-MM-dd); open VIP orders count as paid. */
    public static void setVip(String user, String untilDate) {
        synchronized (LOCK) {
            User u = requireUser(user);
            u.vipEndDate = untilDate;
            for (JSONObject order : u.orders) {
                if ("vip".equals(order.getString("kind")) && "0".equals(order.getString("pay_status"))) {
                    ShopEndpoints.markPaid(u, order);
                }
            }
        }
    }

    /** Test hook: the service staff answer the user's (sso_id or mobile) latest feedback; it shows unread until opened. */
    public static void replyFeedback(String user, String reply) {
        synchronized (LOCK) {
            User u = requireUser(user);
            if (u.feedback.isEmpty()) throw new IllegalArgumentException("no feedback from " + user);
            JSONObject item = u.feedback.get(0);
            item.put("report", reply);
            item.put("report_time", now());
            item.put("report_nickname", "呼呼客服");
            item.put("report_avatar", baseUrl + "media/image/service.png");
            item.put("is_read", "0");
        }
    }

    /** Test hook: moves the stand-in's clock on by the days (a later day for sign-ins, VIP and expiries). */
    public static void advanceDays(int days) {
        synchronized (LOCK) {
            clockOffsetMillis += days * 86400000L;
        }
    }

    /** Test hook: the last login code sent to the mobile, or null. */
    public static String lastCode(String mobile) {
        synchronized (LOCK) {
            return codesByMobile.get(mobile);
        }
    }

    static String baseUrl() {
        return baseUrl;
    }

    /** Registers an endpoint; paths are matched as normalize() leaves them. */
    static void on(String path, Endpoint endpoint) {
        ENDPOINTS.put(normalize(path), endpoint);
    }

    /**
     * The app writes the same endpoint with varying case, with or without ".html" and sometimes
     * with a leading or doubled "/" (e.g. "/huhuapi/Center/giftcard.html"); the server treats
     * them alike.
     */
    static String normalize(String path) {
        String p = path.replaceAll("/+", "/");
        while (p.startsWith("/")) p = p.substring(1);
        if (p.endsWith(".html")) p = p.substring(0, p.length() - 5);
        return p.toLowerCase();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Object answer;
        int status = HttpURLConnection.HTTP_OK;
        try {
            Request request = Request.read(exchange);
            synchronized (LOCK) {
                Endpoint endpoint = ENDPOINTS.get(normalize(request.path));
                if (endpoint == null) endpoint = Media.find(request.path);
                if (endpoint == null) {
                    status = HttpURLConnection.HTTP_NOT_FOUND;
                    answer = fail("unknown endpoint: " + request.path);
                } else {
                    answer = endpoint.answer(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = HttpURLConnection.HTTP_INTERNAL_ERROR;
            answer = fail("server error: " + e);
        }
        Body body = answer instanceof Body ? (Body) answer
                : new Body("application/json; charset=utf-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", body.contentType);
        exchange.sendResponseHeaders(status, body.bytes.length == 0 ? -1 : body.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body.bytes);
        }
    }

    // ---------------------------------------------------------------- envelopes

    /** {"status":true,"msg":msg}: the envelope most models read. */
    static JSONObject ok(Object msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("status", true);
        answer.put("msg", msg);
        return answer;
    }

    /** {"status":true,"data":data}: the envelope of AnchorModel, InteractiveModel and prefecture. */
    static JSONObject okData(Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("status", true);
        answer.put("msg", "ok");
        answer.put("data", data);
        return answer;
    }

    static JSONObject fail(String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("status", false);
        answer.put("msg", msg);
        return answer;
    }

    static final String NOT_SIGNED_IN = "请先登录";

    // ---------------------------------------------------------------- catalogue

    private static void loadCatalogue() {
        try (InputStream in = StubServer.class.getResourceAsStream("/server-catalogue.json")) {
            if (in == null) throw new IllegalStateException("server-catalogue.json is not on the class path");
            String text = new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", baseUrl);
            catalogue = JSON.parseObject(text, JSONObject.class, com.alibaba.fastjson.parser.Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONArray list(String key) {
        JSONArray array = catalogue.getJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    static JSONObject section(String key) {
        JSONObject object = catalogue.getJSONObject(key);
        return object == null ? new JSONObject(true) : object;
    }

    /** The first entry of the catalogue list whose field equals the value, or null. */
    static JSONObject find(String listKey, String field, String value) {
        for (Object o : list(listKey)) {
            JSONObject item = (JSONObject) o;
            if (value != null && value.equals(item.getString(field))) return item;
        }
        return null;
    }

    /** A copy, so answers never change the catalogue. */
    static JSONObject copy(JSONObject object) {
        return object == null ? null : JSON.parseObject(object.toJSONString(), JSONObject.class,
                com.alibaba.fastjson.parser.Feature.OrderedField);
    }

    // ---------------------------------------------------------------- users and sessions

    static User requireUser(String ssoIdOrMobile) {
        User user = usersBySsoId.get(ssoIdOrMobile);
        if (user == null) user = userByMobile(ssoIdOrMobile);
        if (user == null) throw new IllegalArgumentException("no such user: " + ssoIdOrMobile);
        return user;
    }

    static User userByMobile(String mobile) {
        for (User user : usersBySsoId.values()) {
            if (mobile != null && mobile.equals(user.mobile)) return user;
        }
        return null;
    }

    static User userByOpenid(String provider, String openid) {
        if (openid == null || openid.isEmpty()) return null;
        for (User user : usersBySsoId.values()) {
            String userOpenid = provider.equals("wx") ? user.wxOpenid : user.huaweiOpenid;
            if (openid.equals(userOpenid)) return user;
        }
        return null;
    }

    static User newUser() {
        String ssoId = String.valueOf(10001 + usersBySsoId.size());
        User user = new User(ssoId);
        usersBySsoId.put(ssoId, user);
        return user;
    }

    /**
     * Opens a session: the sign is the JSON BaseApp.getUser_2() reads (sso_id, mid, timestamp),
     * AES-encrypted as AesCBC does and URL-encoded.
     */
    static String openSession(User user) {
        JSONObject content = new JSONObject(true);
        content.put("sso_id", user.ssoId);
        content.put("mid", user.ssoId);
        content.put("timestamp", System.currentTimeMillis() / 1000);
        String sign = urlEncode(Crypto.encrypt(content.toJSONString()));
        ssoIdBySign.put(sign, user.ssoId);
        return sign;
    }

    static void closeSession(String sign) {
        if (sign != null) ssoIdBySign.remove(sign);
    }

    /** Issues a 6-digit login code for the mobile and prints it, as an SMS gateway would send it. */
    static String issueCode(String mobile) {
        String code = String.format("%06d", new Random().nextInt(1000000));
        codesByMobile.put(mobile, code);
        System.out.println("[stub-server] SMS to " + mobile + ": 您的验证码是 " + code);
        return code;
    }

    /** A code is good once. */
    static boolean useCode(String mobile, String code) {
        String issued = codesByMobile.get(mobile);
        if (issued == null || !issued.equals(code)) return false;
        codesByMobile.remove(mobile);
        return true;
    }

    static int next(String counter) {
        int value = counters.getOrDefault(counter, 0) + 1;
        counters.put(counter, value);
        return value;
    }

    // ---------------------------------------------------------------- small helpers

    /** The stand-in's clock: the real time, moved on by advanceDays. */
    static Date clock() {
        return new Date(System.currentTimeMillis() + clockOffsetMillis);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(clock());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(clock());
    }

    /** The day (yyyy-MM-dd) so many days after the given one (before it, for a negative number). */
    static String plusDays(String day, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseDay(day));
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /** Whole days from one day to another (each yyyy-MM-dd, or a time that starts with the day). */
    static long daysBetween(String from, String to) {
        return (parseDay(to).getTime() - parseDay(from).getTime()) / 86400000L;
    }

    private static Date parseDay(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(day.substring(0, 10));
        } catch (ParseException e) {
            throw new IllegalArgumentException(day, e);
        }
    }

    static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String urlDecode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- requests

    /** One request: its path, its query and form fields, its uploaded files and its session. */
    static final class Request {
        final String method;
        final String path;
        final String query;
        final Map<String, String> fields = new HashMap<>();
        final List<Body> files = new ArrayList<>();
        final List<String> fileNames = new ArrayList<>();

        private Request(String method, String path, String query) {
            this.method = method;
            this.path = path;
            this.query = query;
        }

        static Request read(HttpExchange exchange) throws IOException {
            java.net.URI uri = exchange.getRequestURI();
            // A path the app writes with a doubled "/" ("//huhuapi/...") parses as an authority.
            String rawPath = uri.getScheme() == null && uri.getRawAuthority() != null
                    ? "//" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
            Request request = new Request(exchange.getRequestMethod(), urlDecode(rawPath), uri.getRawQuery());
            if (request.query != null) request.parseForm(request.query);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                request.parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (body.length > 0) {
                request.parseForm(new String(body, StandardCharsets.UTF_8));
            }
            return request;
        }

        private void parseForm(String form) {
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = urlDecode(eq < 0 ? pair : pair.substring(0, eq));
                fields.put(key, eq < 0 ? "" : urlDecode(pair.substring(eq + 1)));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String delimiter = "--" + boundary;
            for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0) continue;
                String headers = part.substring(0, headerEnd);
                String content = part.substring(headerEnd + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String name = headerValue(headers, "name");
                String fileName = headerValue(headers, "filename");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (fileName != null) {
                    String partType = "application/octet-stream";
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) partType = line.substring(13).trim();
                    }
                    files.add(new Body(partType, bytes));
                    fileNames.add(new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                } else if (name != null) {
                    fields.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static String headerValue(String headers, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        /** A form field, or "" when absent. */
        String get(String key) {
            String value = fields.get(key);
            return value == null ? "" : value;
        }

        String get(String key, String fallback) {
            String value = fields.get(key);
            return value == null || value.isEmpty() ? fallback : value;
        }

        int page() {
            try {
                return Math.max(1, Integer.parseInt(get("pg", get("page", "1"))));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        /** The signed-in user of the session the request's sign names, or null. */
        User user() {
            String sign = get("sign");
            String ssoId = ssoIdBySign.get(sign);
            if (ssoId == null) ssoId = ssoIdBySign.get(urlEncode(sign));
            return ssoId == null ? null : usersBySsoId.get(ssoId);
        }
    }
}
