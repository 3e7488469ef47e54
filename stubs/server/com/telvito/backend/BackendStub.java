/*
 * Stand-in for the app's backend service (the HTTP API the facades BirthdayApi, MatchApi, ApiClient,
 * LuckyApi, HomeApi, OrderApi and the Retrofit API call): a small HTTP server on 127.0.0.1 that keeps
 * what the app sends to each path and answers reads of that path with what was kept. It holds no
 * data of its own and computes nothing but one rule (following a user raises that user's follower
 * count in the kept follower/following lists): a payment, VIP or order status is only ever what
 * the app itself sent, so nothing shows as paid unless the app stored it so. A friend's page
 * (GET buddy) is answered with the person of that uuid the book uploaded (PUT buddies).
 *
 * Answers are plain JSON (never the encoded transport) in the envelope the parsers read: the kept
 * fields at the top level (what BaseRespParser flattens) and an "items" array of every record
 * posted to the path (what the list parsers read); a path that holds nothing answers with an empty
 * "items" array. A path the app sends a bare JSON array to keeps that array and answers reads with
 * it as it is (what the parsers that read a top-level array, such as the message box and astro
 * type lists, expect).
 *
 * A field set by the one who plays the server (a request carrying the SEED header) is the server's
 * own: the app's later POSTs to that path (submissions, not updates) do not overwrite it, so a
 * verdict such as a "status" stays what the server holds even when the app sends a field of the
 * same name. A PUT/PATCH updates the kept fields whoever sends it.
 */
package com.telvito.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendStub {

    private static HttpServer server;

    /** Request header that marks a request as setting the server's own state for its path. */
    public static final String SEED = "X-Backend-Seed";

    /** Per path, the names of the fields the server holds as its own (set by SEED requests). */
    private static final Map<String, java.util.Set<String>> held = new LinkedHashMap<>();

    /** Kept state per path ("user/profile"), in the answer envelope. */
    private static final Map<String, JsonObject> store = new LinkedHashMap<>();

    /** Kept bare arrays per path, answered as they are. */
    private static final Map<String, JsonArray> arrays = new LinkedHashMap<>();

    /** Every request as "METHOD path", in arrival order. */
    private static final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /**
     * Starts the server on a free port of 127.0.0.1 (once; later calls return the same address)
     * and returns its base url, e.g. "http://127.0.0.1:41234/".
     */
    public static synchronized String start() {
        return start(0);
    }

    public static synchronized String start(int port) {
        if (server == null) {
            try {
                server = HttpServer.create(
                        new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the backend stand-in", e);
            }
            server.createContext("/", BackendStub::handle);
            server.start();
        }
        return baseUrl();
    }

    public static synchronized String baseUrl() {
        if (server == null) {
            return null;
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Forgets everything kept and every request seen. */
    public static synchronized void reset() {
        store.clear();
        arrays.clear();
        held.clear();
        requests.clear();
    }

    /** What is kept for a path (a copy), or null when nothing was sent to it. */
    public static synchronized JsonObject stored(String path) {
        JsonObject obj = store.get(normalize(path));
        return obj == null ? null : obj.deepCopy();
    }

    public static List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod().toUpperCase();
            String path = normalize(exchange.getRequestURI().getRawPath());
            requests.add(method + " " + path);

            JsonObject fields = new JsonObject();
            readForm(exchange.getRequestURI().getRawQuery(), fields);
            byte[] body = readAll(exchange.getRequestBody());
            String text = new String(body, StandardCharsets.UTF_8);
            if (text.trim().startsWith("[") && !"GET".equals(method) && !"HEAD".equals(method)) {
                send(exchange, 200, keepArray(method, path, parse(text.trim()).getAsJsonArray()).toString());
                return;
            }
            if (body.length > 0) {
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                readBody(text, contentType, fields);
            }

            boolean seed = exchange.getRequestHeaders().getFirst(SEED) != null;
            JsonElement answer;
            synchronized (BackendStub.class) {
                JsonObject kept = store.get(path);
                JsonArray keptArray = arrays.get(path);
                switch (method) {
                    case "GET":
                    case "HEAD":
                        answer = "buddy".equals(path) && fields.has("buddy_id") ? buddy(fields.get("buddy_id"))
                                : keptArray != null ? keptArray.deepCopy()
                                : kept != null ? kept.deepCopy() : parse("{\"items\":[]}"); // nothing held: an empty list
                        break;
                    case "DELETE":
                        answer = delete(path, kept, fields);
                        break;
                    case "PUT":
                    case "PATCH":
                        answer = merge(path, kept, fields, false, seed);
                        if ("following".equals(path) && fields.has("uid")) {
                            countFollower(fields.get("uid").getAsString());
                        }
                        break;
                    default:
                        answer = merge(path, kept, fields, true, seed);
                        if ("inquire_phone_stat".equals(path) && fields.has("phones")) { // items: the held count of each sent phone
                            JsonObject counts = new JsonObject();
                            for (JsonElement phone : fields.getAsJsonArray("phones")) {
                                String p = phone.getAsString();
                                if (held.get(path).contains(p)) counts.add(p, store.get(path).get(p));
                            }
                            answer.getAsJsonObject().add("items", counts);
                        }
                        break;
                }
            }
            send(exchange, 200, answer.toString());
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("msg", String.valueOf(e.getMessage()));
            send(exchange, 500, error.toString());
        } finally {
            exchange.close();
        }
    }

    /**
     * Copies the sent fields onto what the path keeps; a POST also adds them as one more record
     * of its "items". On a POST, fields the server holds as its own are kept unless it is a SEED.
     */
    private static JsonObject merge(String path, JsonObject kept, JsonObject fields, boolean addRecord, boolean seed) {
        if (kept == null) {
            kept = new JsonObject();
            store.put(path, kept);
        }
        java.util.Set<String> own = held.computeIfAbsent(path, k -> new java.util.HashSet<>());
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            if (!"items".equals(e.getKey()) && (seed || !addRecord || !own.contains(e.getKey()))) {
                kept.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        if (seed) {
            own.addAll(fields.keySet());
            own.remove("items");
        }
        if (!addRecord && fields.has("items") && fields.get("items").isJsonArray()) {
            JsonArray items = otherUuids(kept, fields.get("items")); // a PUT adds or updates its items by uuid
            items.addAll(fields.get("items").deepCopy().getAsJsonArray());
            kept.add("items", items);
        }
        if (addRecord && fields.size() > 0) {
            JsonArray items = kept.has("items") && kept.get("items").isJsonArray()
                    ? kept.getAsJsonArray("items") : new JsonArray();
            items.add(fields.deepCopy());
            kept.add("items", items);
        }
        return kept.deepCopy();
    }

    /** The fields of an uploaded person (PUT buddies) that BuddyParser reads under another name. */
    private static final String[][] BUDDY_NAMES = {{"year", "birth_y"}, {"month", "birth_m"}, {"day", "birth_d"},
            {"calendar", "birth_l"}, {"timeMinutes", "birth_t"}, {"remindDays", "birth_remind_days"},
            {"doubleRemind", "birth_remind_double"}, {"wishesUri", "wishUri"}, {"constellation", "astro"},
            {"zodiacName", "shengxiao"}, {"hasRecommend", "has_recommend"}, {"cityName", "address"},
            {"hometown", "hometown_address"}, {"emotionState", "emotion_state"}};

    /**
     * The kept person (PUT buddies) of that uuid as the "buddy" object BuddyParser reads: its fields,
     * those named otherwise there renamed, its phones as phone1/phone2 and its company's name and duty
     * as company/duty. An unknown uuid gets an empty answer.
     */
    private static JsonObject buddy(JsonElement uuid) {
        JsonObject answer = new JsonObject();
        JsonObject book = store.get("buddies");
        for (JsonElement item : book != null && book.has("items") ? book.getAsJsonArray("items") : new JsonArray()) {
            if (!item.isJsonObject() || !uuid.equals(item.getAsJsonObject().get("uuid"))) {
                continue;
            }
            JsonObject buddy = item.getAsJsonObject().deepCopy();
            for (String[] name : BUDDY_NAMES) {
                if (buddy.has(name[0])) buddy.add(name[1], buddy.get(name[0]));
            }
            JsonArray phones = buddy.has("phones") ? buddy.getAsJsonArray("phones") : new JsonArray();
            for (int i = 0; i < phones.size(); i++) buddy.add("phone" + (i + 1), phones.get(i));
            JsonObject company = buddy.has("company") ? buddy.remove("company").getAsJsonObject() : new JsonObject();
            if (company.has("name")) buddy.add("company", company.get("name"));
            if (company.has("duty")) buddy.add("duty", company.get("duty"));
            answer.add("buddy", buddy);
        }
        return answer;
    }

    /**
     * The server's one counting rule: following a user (PUT "following" with its "uid") raises that
     * user's "follower_cnt" in every kept follower/following list ("followerList"/"followingList").
     */
    private static void countFollower(String uid) {
        for (JsonObject kept : store.values()) {
            for (String list : new String[] {"followerList", "followingList"}) {
                if (kept.has(list) && kept.get(list).isJsonArray()) {
                    for (JsonElement user : kept.getAsJsonArray(list)) {
                        JsonObject u = user.isJsonObject() ? user.getAsJsonObject() : null;
                        if (u != null && u.has("id") && uid.equals(u.get("id").getAsString())) {
                            u.addProperty("follower_cnt", (u.has("follower_cnt") ? u.get("follower_cnt").getAsInt() : 0) + 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * A bare array sent to a path: a POST adds its elements to what the path keeps, a PUT/PATCH
     * replaces it. Answers with what the path now keeps.
     */
    private static synchronized JsonArray keepArray(String method, String path, JsonArray sent) {
        JsonArray kept = arrays.get(path);
        if (kept == null || !"POST".equals(method)) {
            kept = new JsonArray();
            arrays.put(path, kept);
        }
        kept.addAll(sent.deepCopy());
        return kept.deepCopy();
    }

    /**
     * With an "id" (or "ids") field, drops the records carrying that id; with an "array_list" (the
     * buddies), those whose uuid is in it; without, forgets the path.
     */
    private static JsonObject delete(String path, JsonObject kept, JsonObject fields) {
        if (kept == null) {
            return new JsonObject();
        }
        if (fields.has("array_list") && fields.get("array_list").isJsonArray()) {
            kept.add("items", otherUuids(kept, fields.get("array_list")));
            return kept.deepCopy();
        }
        String id = fields.has("id") ? fields.get("id").getAsString()
                : fields.has("ids") ? fields.get("ids").toString() : null;
        if (id == null) {
            store.remove(path);
            return new JsonObject();
        }
        if (kept.has("items") && kept.get("items").isJsonArray()) {
            JsonArray left = new JsonArray();
            for (JsonElement item : kept.getAsJsonArray("items")) {
                boolean match = item.isJsonObject() && item.getAsJsonObject().has("id")
                        && (id.equals(item.getAsJsonObject().get("id").getAsString())
                        || id.contains(item.getAsJsonObject().get("id").getAsString()));
                if (!match) {
                    left.add(item);
                }
            }
            kept.add("items", left);
        }
        return kept.deepCopy();
    }

    /** The kept items that carry a "uuid" none of the sent items carries. */
    private static JsonArray otherUuids(JsonObject kept, JsonElement sent) {
        java.util.Set<JsonElement> uuids = new java.util.HashSet<>();
        for (JsonElement item : sent.getAsJsonArray()) {
            uuids.add(item.isJsonObject() ? item.getAsJsonObject().get("uuid") : null);
        }
        JsonArray left = new JsonArray();
        if (kept.has("items") && kept.get("items").isJsonArray()) {
            for (JsonElement item : kept.getAsJsonArray("items")) {
                if (item.isJsonObject() && item.getAsJsonObject().has("uuid") && !uuids.contains(item.getAsJsonObject().get("uuid"))) {
                    left.add(item);
                }
            }
        }
        return left;
    }

    private static void readBody(String text, String contentType, JsonObject fields) {
        String trimmed = text.trim();
        if (trimmed.startsWith("{")) {
            JsonObject obj = parse(trimmed).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                fields.add(e.getKey(), e.getValue());
            }
        } else if (trimmed.startsWith("[")) {
            fields.add("items", parse(trimmed));
        } else if (contentType != null && contentType.startsWith("multipart/")) {
            readMultipart(text, contentType, fields);
        } else {
            readForm(text, fields);
        }
    }

    /**
     * Text parts become fields; a file part is kept as its file name.
     */
    private static void readMultipart(String text, String contentType, JsonObject fields) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").trim();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String body = part.substring(split + 4);
            if (body.endsWith("\r\n")) {
                body = body.substring(0, body.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            fields.add(name.group(1), file.find() ? new com.google.gson.JsonPrimitive(file.group(1)) : value(body));
        }
    }

    private static void readForm(String form, JsonObject fields) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            fields.add(key, value(value));
        }
    }

    /** Objects and lists the app sent as JSON text are kept as JSON. */
    private static JsonElement value(String text) {
        String t = text.trim();
        if ((t.startsWith("{") && t.endsWith("}")) || (t.startsWith("[") && t.endsWith("]"))) {
            try {
                return JsonParser.parseString(t);
            } catch (RuntimeException e) {
                // kept as text
            }
        }
        return new com.google.gson.JsonPrimitive(text);
    }

    private static JsonElement parse(String text) {
        return JsonParser.parseString(text);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String normalize(String path) {
        if (path == null) {
            return "";
        }
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
