/*
 * Stand-in for the two servers the app talks to, so the app and its tests can run on this machine
 * without the network:
 *  - the app's own backend: the Retrofit form endpoints of serverApi.ServerApi (orders to install,
 *    prices) and the JSON POST methods of digital_ocean.DigitalOceanApi (coins, campaigns, grades);
 *  - VK's API as the com.vk.sdk stand-in calls it: oauth/authorize and method/<name>.
 * Every endpoint answers what its callers in the app read back. The state lives in memory, seeded
 * from stubs/server/seed.json (relative to the working directory); each reply is computed from that
 * state and the request. Image paths in the seed are relative and become absolute URLs built from
 * the request's Host header; a GET on an img/ path gets a small PNG of one colour worked out from
 * the path, so different photos look different.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Each instance has its own state and HTTP server, so several can run at once on different ports;
 * instances are made only through start().
 */
public final class StandInServer {

    /**
     * Both paths are relative, so they resolve against the working directory of the process. The
     * seed is read on each start(), and SERVER_XML only when main runs without a port argument.
     */
    static final Path SEED = Paths.get("stubs", "server", "seed.json");
    static final Path SERVER_XML = Paths.get("src", "main", "res", "values", "server.xml");
    /**
     * The delay after startPerfom before the third-day step of an order can be paid: 3 × 24 × 60 ×
     * 60 × 1000 = 259,200,000 ms.
     */
    static final long THREE_DAYS_MS = 3L * 24 * 60 * 60 * 1000;
    /** Coins a campaign owner pays per task (one grade). */
    static final int TASK_PRICE = 2;

    /**
     * HTML escaping is off, so characters such as < or = in texts and URLs are written as they
     * are, not as unicode escapes.
     */
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * The parsed seed, changed in place by every handler. A new start() begins again from the seed
     * file.
     */
    private final JsonObject state;
    /**
     * Set by start() and used by port() and stop(). handle() also reads it through port() when a
     * request has no Host header.
     */
    private HttpServer http;

    private StandInServer(JsonObject state) {
        this.state = state;
    }

    // ------------------------------------------------------------------ public API

    /** Starts a server on 127.0.0.1:port (0 = any free port) with fresh state from the seed file. */
    public static StandInServer start(int port) throws IOException {
        // Set before any image is drawn, so that BufferedImage and ImageIO in png() work on a
        // machine without a display.
        System.setProperty("java.awt.headless", "true");
        String seed = new String(Files.readAllBytes(SEED), StandardCharsets.UTF_8);
        // The seed must be a JSON object at the top level; getAsJsonObject throws otherwise, and
        // start() fails before anything is bound.
        StandInServer s = new StandInServer(new JsonParser().parse(seed).getAsJsonObject());
        // Binds only the loopback interface. A backlog of 0 leaves the queue length to the system
        // default.
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // One context on / takes every path; handle() and dispatch() do all the routing.
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    /**
     * Stops at once, without waiting for exchanges in progress.
     */
    public void stop() {
        http.stop(0);
    }

    /** The port actually bound (useful after start(0)). */
    public int port() {
        // With start(0) the system picks the port, so this is how callers learn it.
        return http.getAddress().getPort();
    }

    /**
     * The live state, in the seed's structure. Requests are served under synchronized(this); hold
     * the same lock when changing the state while the app may be talking to the server.
     */
    public JsonObject data() {
        // This is the object the handlers change, not a copy, so edits made here are seen by the
        // next request.
        return state;
    }

    public static void main(String[] args) throws IOException {
        // A port given on the command line wins. Without one, the server listens on the port named
        // in the app's server_url resource.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : portFromServerXml();
        StandInServer s = start(port);
        System.out.println("StandInServer listening on http://127.0.0.1:" + s.port()
                + "/ (seed " + SEED.toAbsolutePath() + ")");
    }

    static int portFromServerXml() throws IOException {
        String xml = new String(Files.readAllBytes(SERVER_XML), StandardCharsets.UTF_8);
        // Finds the server_url string resource and captures the host and optional port after the
        // scheme. The capture stops at a slash, a < or whitespace.
        Matcher m = Pattern.compile("name=\"server_url\"[^>]*>\\s*https?://([^/<\\s]+)").matcher(xml);
        if (!m.find()) throw new IOException("no server_url in " + SERVER_XML);
        String hostPort = m.group(1);
        int colon = hostPort.lastIndexOf(':');
        return colon < 0 ? 80 : Integer.parseInt(hostPort.substring(colon + 1));
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private static final class Reply {
        /**
         * A reply not yet written: handle() serialises body with gson and sends status as the HTTP
         * code.
         */
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    /**
     * The message goes out as {"error": text}. Several app-level refusals are sent as 200 replies
     * built with ok() instead.
     */
    private static Reply status(int code, String error) {
        return new Reply(code, obj("error", error));
    }

    private void handle(HttpExchange ex) throws IOException {
        // Image requests bypass the lock, the state and dispatch. Any method on a /img/ path gets
        // a PNG that depends only on the path.
        if (ex.getRequestURI().getPath().startsWith("/img/")) {
            send(ex, 200, "image/png", png(ex.getRequestURI().getPath()));
            return;
        }
        Reply reply;
        try {
            // Leading slashes are stripped, so //getMyCoins and /getMyCoins both route to
            // getMyCoins.
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            String host = ex.getRequestHeaders().getFirst("Host");
            // Without a Host header, URLs in replies are built from the loopback address and the
            // bound port.
            if (host == null || host.isEmpty()) host = "127.0.0.1:" + port();
            Request req = new Request(path, host, ex.getRequestURI().getRawQuery(), body);
            // All dispatching holds this object's lock, so handlers read and change the shared
            // state one request at a time. Serialisation at the end of handle() happens after the
            // lock is released.
            synchronized (this) {
                reply = dispatch(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = status(500, String.valueOf(e));
        }
        byte[] out = gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        send(ex, reply.status, "application/json; charset=utf-8", out);
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        // The exact length is declared up front, which works because the whole body is already in
        // memory.
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        ex.close();
    }

    /** A 64x64 PNG of one light enough colour taken from the path's hash. */
    private static byte[] png(String path) throws IOException {
        // OR-ing with 0x404040 sets bit 6 of each of the red, green and blue bytes, so no channel
        // is below 64. The same path always yields the same colour.
        int rgb = path.hashCode() | 0x404040;
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        // Walks the 4096 pixels row by row: i % 64 is the column and i / 64 the row.
        for (int i = 0; i < 64 * 64; i++) image.setRGB(i % 64, i / 64, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads until read() returns 0 or -1, keeping the whole body in memory.
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static final class Request {
        final String path;
        final String host;
        final String rawQuery;
        final String body;

        Request(String path, String host, String rawQuery, byte[] body) {
            this.path = path;
            this.host = host;
            this.rawQuery = rawQuery;
            // The body is decoded once, then read as form fields or as JSON depending on the
            // endpoint.
            this.body = new String(body, StandardCharsets.UTF_8);
        }

        /** Query string and application/x-www-form-urlencoded body fields, decoded as UTF-8. */
        Map<String, String> form() throws UnsupportedEncodingException {
            Map<String, String> p = new LinkedHashMap<>();
            // Query fields are read first and body fields second, so the body's value wins on a
            // shared key: ?token=a with body token=b gives token b.
            for (String part : new String[]{rawQuery, body}) {
                if (part == null || part.isEmpty()) continue;
                for (String pair : part.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    // A pair without = is a key with an empty value, so "x" gives x → "".
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                }
            }
            return p;
        }

        /** The body as a JSON object, or null when it is not one. */
        JsonObject json() {
            try {
                // An empty or non-JSON body gives null, and so does a JSON array or primitive;
                // backend() answers null with 400.
                JsonElement e = new JsonParser().parse(body);
                return e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    private Reply dispatch(Request r) throws IOException {
        // VK paths are matched before the backend names, so oauth/authorize and anything under
        // method/ never reach the switch.
        if (r.path.equals("oauth/authorize")) return oauthAuthorize();
        if (r.path.startsWith("method/")) return vk(r.path.substring("method/".length()), r.form(), r.host);
        switch (r.path) {
            // Retrofit form endpoints (ServerApi)
            case "getPriceConfig":
                // A deep copy is sent because the reply is serialised after the lock is released,
                // when another request may already be changing the state.
                return ok(state.getAsJsonObject("prices").deepCopy());
            case "registerEmployer":
            case "getOrdersToPerfom":
            case "readyToPerfom":
            case "startPerfom":
            case "perfomReview":
            case "perfomGoodReviewTop":
            case "perfomThirdDay":
                // These share one handler. It returns a JSON object whose string response field
                // carries the outcome, while the HTTP status stays 200.
                return ok(orders(r.path, r.form(), r.host));
            // JSON methods (DigitalOceanApi)
            case "add100Coins":
            case "add500Coins":
            case "add1000Coins":
            case "add5000Coins":
            case "add10000Coins":
                // Coin purchases are always refused with 403, whatever the body.
                return status(403, "purchase not verified");
            case "getMyCoins":
            case "getMyCounters":
            case "clearMyBadgeCounters":
            case "getMyAds":
            case "setPhotoState":
            case "getPhotoTask":
            case "addGrade":
            case "addFollowers":
            case "appeal":
                // These need a JSON object body that carries a known token; see backend().
                return backend(r.path, r.json(), r.host);
            default:
                return status(404, "unknown path /" + r.path);
        }
    }

    // ------------------------------------------------------------------ state helpers

    private JsonObject users() {
        return state.getAsJsonObject("users");
    }

    private JsonObject user(String id) {
        // Users are keyed by their id as a string; a null or unknown id gives null.
        return id == null || !users().has(id) ? null : users().getAsJsonObject(id);
    }

    private JsonObject userByToken(String token) {
        if (token == null) return null;
        // A linear search that returns the first user with this token; users without a token field
        // never match.
        for (Map.Entry<String, JsonElement> e : users().entrySet()) {
            JsonObject u = e.getValue().getAsJsonObject();
            if (u.has("token") && token.equals(u.get("token").getAsString())) return u;
        }
        return null;
    }

    private static String id(JsonObject user) {
        return user.get("id").getAsString();
    }

    private static int i(JsonObject o, String key) {
        // A missing or JSON-null field reads as 0, so counters can start from nothing.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    /**
     * Writes the new value back, creating the field when it was missing, and returns it. For
     * example, coins 5 with delta 2 stores and returns 7.
     */
    private static int addInt(JsonObject o, String key, int delta) {
        int v = i(o, key) + delta;
        o.addProperty(key, v);
        return v;
    }

    private static boolean b(JsonObject o, String key) {
        // Missing or null reads as false.
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    /** An integer field of a request body (number or numeric string), or null. */
    private static Integer intField(JsonObject o, String key) {
        // getAsInt accepts a number or a numeric string such as "4". Any other string, or an
        // object or array, throws; the throw is caught here and turned into null.
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String s(JsonObject o, String key) {
        // Unlike the other helpers, this accepts a null object; it gives null for a missing or
        // JSON-null field.
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /**
     * Builds an object from alternating keys and values. A null value leaves its key out, so when
     * url() returns null for a missing path, the reply has no such field.
     */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            String key = (String) kv[k];
            // JSON elements are nested as given, and numbers and booleans keep their JSON types.
            // Anything else is written as its toString() text.
            if (v instanceof JsonElement) o.add(key, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(key, (Number) v);
            else if (v instanceof Boolean) o.addProperty(key, (Boolean) v);
            else if (v != null) o.addProperty(key, v.toString());
        }
        return o;
    }

    private static boolean contains(JsonArray a, String id) {
        // Compares string forms, so ids stored as JSON numbers, as addGrade and appeal add them,
        // match a string id such as "7".
        for (JsonElement e : a) if (e.getAsString().equals(id)) return true;
        return false;
    }

    /** A seed path becomes http://host/path; absolute URLs (e.g. sent by the app) stay as they are. */
    private static String url(String host, String path) {
        if (path == null) return null;
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        return "http://" + host + "/" + path.replaceFirst("^/+", "");
    }

    private int price(String name) {
        // Prices are strings in the seed and are parsed here. A missing name or non-numeric value
        // throws, which handle() turns into a 500.
        return Integer.parseInt(state.getAsJsonObject("prices").get(name).getAsString());
    }

    // ------------------------------------------------------------------ backend, JSON methods

    private Reply backend(String method, JsonObject body, String host) {
        // A body that is not a JSON object gives 400, then an unknown token gives 401; both are
        // checked before the method is looked at.
        if (body == null) return status(400, "body is not a JSON object");
        JsonObject me = userByToken(s(body, "token"));
        if (me == null) return new Reply(401, obj("error", "unknown token"));
        JsonObject campaigns = state.getAsJsonObject("campaigns");
        String photoId = s(body, "photo_id");
        // Campaigns are keyed by photo_id in the form <photoId>_<ownerId>. campaign is null when
        // the body names none or an unknown one.
        JsonObject campaign = photoId != null && campaigns.has(photoId) ? campaigns.getAsJsonObject(photoId) : null;
        switch (method) {
            case "getMyCoins":
                return ok(obj("count_coins", i(me, "coins")));
            case "getMyCounters":
                // Counters absent from the user read as 0, and the balance is reported under
                // count_coins.
                return ok(obj("badge_likes", i(me, "badge_likes"), "badge_followers", i(me, "badge_followers"),
                        "badge_views", i(me, "badge_views"), "count_coins", i(me, "coins"),
                        "count_all_likes", i(me, "count_all_likes"), "count_all_views", i(me, "count_all_views"),
                        "count_all_followers", i(me, "count_all_followers")));
            case "clearMyBadgeCounters":
                // Only the three badge counters are reset; the count_all totals keep growing.
                me.addProperty("badge_likes", 0);
                me.addProperty("badge_followers", 0);
                me.addProperty("badge_views", 0);
                return ok(obj("response", 1));
            case "getMyAds": {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonElement> e : campaigns.entrySet()) {
                    // A campaign belongs to the user whose id follows the underscore in its key.
                    if (ownerOf(e.getKey()).equals(id(me))) list.add(campaignJson(e.getValue().getAsJsonObject(), host));
                }
                return ok(obj("photos_relation", list, "count_coins", i(me, "coins")));
            }
            case "setPhotoState":
                return ok(setPhotoState(me, body, photoId, campaign));
            case "getPhotoTask": {
                // Hands out the first campaign, in the state's key order, that is active and not
                // the caller's own. It must also be neither graded nor appealed by the caller.
                // With none left, the reply is still 200, carrying error "no tasks".
                for (Map.Entry<String, JsonElement> e : campaigns.entrySet()) {
                    JsonObject c = e.getValue().getAsJsonObject();
                    if (!b(c, "is_active") || ownerOf(e.getKey()).equals(id(me))) continue;
                    if (contains(c.getAsJsonArray("graded"), id(me)) || contains(c.getAsJsonArray("appealed"), id(me))) continue;
                    JsonObject photo = obj("photo_id", e.getKey(),
                            "photo_path_standart", url(host, s(c, "photo_path_standart")),
                            "photo_path_low", url(host, s(c, "photo_path_low")),
                            "is_photo", b(c, "is_photo"));
                    return ok(obj("photo", photo, "user_coins", i(me, "coins")));
                }
                return ok(obj("error", "no tasks", "user_coins", i(me, "coins")));
            }
            case "addGrade": {
                // refuseForeignTask runs first; a missing or non-integer grade is reported only
                // when that check passes.
                String refused = refuseForeignTask(me, photoId, campaign, true);
                Integer grade = intField(body, "grade");
                if (refused == null && grade == null) refused = "grade must be 1 (like) or 0 (skip)";
                // Refusals are 200 replies with response 0, an error text and the unchanged
                // balance.
                if (refused != null) return ok(obj("response", 0, "error", refused, "count_coins", i(me, "coins")));
                // Only grade 1 counts as a like; any other integer is recorded as a dislike.
                boolean like = grade == 1;
                // done is the total of grades after this one. For example, 3 likes and 1 dislike
                // before a new like give done = 4 + 1 = 5.
                int done = addInt(campaign, like ? "count_likes" : "count_dislikes", 1)
                        + i(campaign, like ? "count_dislikes" : "count_likes");
                // Recording the grader makes refuseForeignTask and getPhotoTask skip this campaign
                // for that user from now on.
                campaign.getAsJsonArray("graded").add(new JsonPrimitive(me.get("id").getAsInt()));
                // The campaign's remaining coins drop by the task price, never below zero.
                campaign.addProperty("count_coins", Math.max(0, i(campaign, "count_coins") - TASK_PRICE));
                // A campaign with all_coins 10 ends at 10 / 2 = 5 grades. Integer division means
                // all_coins 3 allows one grade, and all_coins 0 ends it at the first grade.
                if (done >= i(campaign, "all_coins") / TASK_PRICE) campaign.addProperty("is_active", false);
                // The owner is found from the key's suffix. When that user is missing, the owner
                // is skipped, but the grade still counts.
                JsonObject owner = user(ownerOf(photoId));
                if (owner != null) {
                    addInt(owner, "badge_views", 1);
                    addInt(owner, "count_all_views", 1);
                    if (like) {
                        addInt(owner, "badge_likes", 1);
                        addInt(owner, "count_all_likes", 1);
                    }
                }
                // The grader earns one coin, and the reply carries the new balance.
                return ok(obj("response", 1, "count_coins", addInt(me, "coins", 1)));
            }
            case "addFollowers": {
                // With grading false, only three cases refuse: a missing photo_id, an unknown
                // campaign or the caller's own campaign. Each accepted call adds one follower and
                // one coin.
                String refused = refuseForeignTask(me, photoId, campaign, false);
                if (refused != null) return ok(obj("response", 0, "error", refused, "count_coins", i(me, "coins")));
                addInt(campaign, "count_followers", 1);
                JsonObject owner = user(ownerOf(photoId));
                if (owner != null) {
                    addInt(owner, "badge_followers", 1);
                    addInt(owner, "count_all_followers", 1);
                }
                return ok(obj("response", 1, "count_coins", addInt(me, "coins", 1)));
            }
            case "appeal": {
                String refused = refuseForeignTask(me, photoId, campaign, false);
                // Duplicate appeals are checked here rather than in refuseForeignTask, so a second
                // appeal from the same user gets "already appealed".
                if (refused == null && contains(campaign.getAsJsonArray("appealed"), id(me))) refused = "already appealed";
                if (refused != null) return ok(obj("response", 0, "error", refused));
                addInt(campaign, "count_appeal", 1);
                // Recording the appeal also removes the campaign from this user's getPhotoTask
                // results and blocks grading it.
                campaign.getAsJsonArray("appealed").add(new JsonPrimitive(me.get("id").getAsInt()));
                return ok(obj("response", 1));
            }
            default:
                return status(404, "unknown method " + method);
        }
    }

    private static String ownerOf(String photoId) {
        // Takes everything after the first underscore: "12_7" gives "7", "12_7_3" gives "7_3", and
        // a key without an underscore gives "".
        int u = photoId.indexOf('_');
        return u < 0 ? "" : photoId.substring(u + 1);
    }

    /** Why this user may not act on that campaign (null when he may). */
    private String refuseForeignTask(JsonObject me, String photoId, JsonObject campaign, boolean grading) {
        // Checks run in a fixed order and the first failure is the reason given. The last three
        // apply only when grading.
        if (photoId == null) return "photo_id is missing";
        if (campaign == null) return "no campaign " + photoId;
        if (ownerOf(photoId).equals(id(me))) return "own campaign";
        if (grading && !b(campaign, "is_active")) return "campaign has ended";
        if (grading && contains(campaign.getAsJsonArray("graded"), id(me))) return "already graded";
        if (grading && contains(campaign.getAsJsonArray("appealed"), id(me))) return "already appealed";
        return null;
    }

    private JsonObject setPhotoState(JsonObject me, JsonObject body, String photoId, JsonObject campaign) {
        int balance = i(me, "coins");
        Integer coins = intField(body, "count_coins");
        String error = null;
        // The first failure wins, in order: count_coins must be an integer, and photo_id must have
        // an owner part equal to the caller. The amount must then be at least TASK_PRICE and no
        // more than the balance.
        if (coins == null) error = "count_coins must be an integer";
        else if (photoId == null || ownerOf(photoId).isEmpty()) error = "photo_id must be <photoId>_<ownerId>";
        else if (!ownerOf(photoId).equals(id(me))) error = "photo " + photoId + " is not this user's";
        else if (coins < TASK_PRICE) error = "count_coins below " + TASK_PRICE;
        else if (coins > balance) error = "not enough coins: " + balance;
        // A refusal changes nothing and reports the current balance.
        if (error != null) return obj("response", 0, "error", error, "count_coins", balance);

        // The coins leave the balance at once; balance 10 with count_coins 4 leaves 6.
        me.addProperty("coins", balance - coins);
        // response 1 means a new campaign was made; 2 means an existing one was topped up and
        // reactivated.
        int response = campaign == null ? 1 : 2;
        if (campaign == null) {
            // A new campaign starts active, with zero counters and empty graded and appealed
            // lists. addGrade, appeal and getPhotoTask read those lists without checking for them.
            campaign = obj("photo_id", photoId, "is_active", true, "is_photo", true,
                    "count_likes", 0, "count_dislikes", 0, "count_followers", 0, "count_appeal", 0,
                    "count_coins", 0, "all_coins", 0, "graded", new JsonArray(), "appealed", new JsonArray());
            state.getAsJsonObject("campaigns").add(photoId, campaign);
        }
        // The part before the first underscore is the user's own photo id; the ownerOf check above
        // ensures an underscore exists.
        JsonObject photo = photoOf(me, photoId.substring(0, photoId.indexOf('_')));
        String[][] paths = {{"photo_path_standart", "photo_604"}, {"photo_path_low", "photo_130"}};
        // For each path, a value in the body wins, and an existing campaign keeps its old one.
        // Otherwise the path is copied from the user's photo, photo_604 into photo_path_standart
        // and photo_130 into photo_path_low.
        for (String[] key : paths) {
            if (s(body, key[0]) != null) campaign.addProperty(key[0], s(body, key[0]));
            else if (!campaign.has(key[0]) && photo != null) campaign.addProperty(key[0], s(photo, key[1]));
        }
        if (body.has("is_photo")) campaign.addProperty("is_photo", b(body, "is_photo"));
        // Any top-up reactivates the campaign, even one that addGrade had ended.
        campaign.addProperty("is_active", true);
        // Both totals grow by the amount: all_coins sets how many grades fit, count_coins what is
        // left to spend. In the example above, a new campaign funded with 4 allows 2 grades.
        addInt(campaign, "all_coins", coins);
        addInt(campaign, "count_coins", coins);
        return obj("response", response, "count_coins", i(me, "coins"));
    }

    private static JsonObject photoOf(JsonObject user, String photoId) {
        // Matches on the id's string form, giving null when the user has no photo with that id.
        for (JsonElement e : user.getAsJsonArray("photos")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(photoId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A campaign as getMyAds shows it: the stored entry without who graded/appealed, absolute paths. */
    private static JsonObject campaignJson(JsonObject c, String host) {
        // Works on a deep copy, so removing the grader lists and rewriting paths leaves the stored
        // campaign unchanged.
        JsonObject o = c.deepCopy();
        o.remove("graded");
        o.remove("appealed");
        o.addProperty("photo_path_standart", url(host, s(c, "photo_path_standart")));
        o.addProperty("photo_path_low", url(host, s(c, "photo_path_low")));
        return o;
    }

    // ------------------------------------------------------------------ backend, Retrofit form endpoints

    private JsonObject orders(String endpoint, Map<String, String> p, String host) {
        // Form endpoints answer inside a 200 reply with string codes: "1" for success, "2" for a
        // refusal or nothing to do, "-2" for a full order.
        JsonObject me = userByToken(p.get("token"));
        if (endpoint.equals("registerEmployer")) {
            if (me == null) return obj("status", "ERROR");
            // Stores type_os as given, or "android" when the field is absent.
            me.addProperty("employer_os", p.containsKey("type_os") ? p.get("type_os") : "android");
            return obj("status", "OK");
        }
        // Every other endpoint needs a known token; an unknown one gets "2".
        if (me == null) return obj("response", "2");
        JsonObject orders = state.getAsJsonObject("orders");
        if (endpoint.equals("getOrdersToPerfom")) {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonElement> e : orders.entrySet()) {
                JsonObject o = e.getValue().getAsJsonObject();
                // Full orders are left out. The performers map is removed only from each copy, so
                // the stored order keeps it.
                if (isFull(o)) continue;
                JsonObject out = o.deepCopy();
                out.remove("performers");
                // the app prefixes "http://" itself
                out.addProperty("icon", url(host, s(o, "icon")).replaceFirst("^https?://", ""));
                list.add(out);
            }
            // An empty list is reported as "2", not as an empty orders array.
            return list.size() == 0 ? obj("response", "2") : obj("response", "1", "orders", list);
        }
        String orderId = p.get("order_id");
        // The remaining endpoints need a known order_id; a missing or unknown one gets "2".
        JsonObject order = orderId != null && orders.has(orderId) ? orders.getAsJsonObject(orderId) : null;
        if (order == null) return obj("response", "2");
        // Performers are created lazily and keyed by user id, so seed orders need not carry the
        // map.
        if (!order.has("performers")) order.add("performers", new JsonObject());
        JsonObject performers = order.getAsJsonObject("performers");
        JsonObject mine = performers.has(id(me)) ? performers.getAsJsonObject(id(me)) : null;
        long now = System.currentTimeMillis();
        switch (endpoint) {
            case "readyToPerfom":
                // readyToPerfom only reports whether the order still has room; it records nothing.
                return obj("response", isFull(order) ? "-2" : "1");
            case "startPerfom": {
                // A user can start an order only once; a second start gets "2" even after the
                // order fills.
                if (mine != null) return obj("response", "2");
                if (isFull(order)) return obj("response", "-2");
                // The returned date is when the third-day step becomes due.
                long date = now + THREE_DAYS_MS;
                performers.add(id(me), obj("date", date, "review", false, "good_review_top", false, "third_day", false));
                // count_installed is stored as a string, so it is parsed, increased and written
                // back as a string: "3" becomes "4".
                order.addProperty("count_installed", String.valueOf(Integer.parseInt(s(order, "count_installed")) + 1));
                // Starting pays the minimal price at once; the other steps are paid by bonus().
                addInt(me, "coins", price("MINIMAL_PRICE_EMPLOYER_VK"));
                return obj("response", "1", "date", date);
            }
            case "perfomReview":
                return bonus(me, order, mine, "with_review", "review", "REVIEW_PRICE_EMPLOYER_VK", true);
            case "perfomGoodReviewTop":
                return bonus(me, order, mine, "good_review_top", "good_review_top", "GOOD_REVIEW_TOP_EMPLOYER_VK", true);
            case "perfomThirdDay":
                // The third-day step is due only once the clock reaches the date saved by
                // startPerfom. Earlier calls get "2" and can be repeated later.
                return bonus(me, order, mine, "open_3_day", "third_day", "THIRD_DAY_PRICE_EMPLOYER_VK",
                        mine != null && now >= mine.get("date").getAsLong());
            default:
                return obj("response", "2");
        }
    }

    private static boolean isFull(JsonObject order) {
        // Both counts are strings in the state; "5" installed of "5" is full.
        return Integer.parseInt(s(order, "count_installed")) >= Integer.parseInt(s(order, "max_count_installs"));
    }

    /** Pays a step of an order once, after startPerfom, when the order has that step and it is due. */
    private JsonObject bonus(JsonObject me, JsonObject order, JsonObject mine, String orderFlag, String doneFlag,
                             String priceName, boolean due) {
        // Gives "2" when the caller never started the order, or when the order does not offer the
        // step. It also gives "2" when the step was already paid or is not yet due. The flag is
        // set before paying, so each step pays once.
        if (mine == null || !b(order, orderFlag) || b(mine, doneFlag) || !due) return obj("response", "2");
        mine.addProperty(doneFlag, true);
        addInt(me, "coins", price(priceName));
        return obj("response", "1");
    }

    // ------------------------------------------------------------------ VK

    private Reply oauthAuthorize() {
        // The signed-in user is state.device_user. With none set, or an unknown id, the reply is a
        // VK-style error object with code 5 inside a 200 reply.
        JsonElement device = state.get("device_user");
        JsonObject u = device == null || device.isJsonNull() ? null : user(device.getAsString());
        if (u == null) {
            return ok(obj("error", obj("error_code", 5, "error_msg", "User authorization failed: no user signed in on this device")));
        }
        // Answers with the user's id and stored token; later method/ calls send that token back as
        // access_token.
        return ok(obj("user_id", u.get("id").getAsInt(), "access_token", s(u, "token")));
    }

    /** A VK API error: thrown by the method handlers, answered as {"error": {...}}. */
    private static final class VkError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        /**
         * Sent as error_code.
         */
        final int code;

        VkError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private Reply vk(String method, Map<String, String> p, String host) {
        try {
            JsonObject me = userByToken(p.get("access_token"));
            // Every VK method needs a known access_token. Errors thrown by any method handler are
            // answered the same way as this one.
            if (me == null) throw new VkError(5, "User authorization failed: invalid access_token");
            return ok(obj("response", vkMethod(method, p, me, host)));
        } catch (VkError e) {
            // The error echoes the request parameters as key/value objects, leaving out
            // access_token and ending with the method name.
            JsonArray params = new JsonArray();
            for (Map.Entry<String, String> kv : p.entrySet()) {
                if (!kv.getKey().equals("access_token")) params.add(obj("key", kv.getKey(), "value", kv.getValue()));
            }
            params.add(obj("key", "method", "value", method));
            // VK errors still go out with HTTP 200, so the app must read the error field.
            return ok(obj("error", obj("error_code", e.code, "error_msg", e.getMessage(), "request_params", params)));
        }
    }

    private static int intParam(Map<String, String> p, String key, Integer dflt) {
        String v = p.get(key);
        // An absent or empty value takes the default. When the default is null, the parameter is
        // required and its absence is error 100.
        if (v == null || v.isEmpty()) {
            if (dflt == null) throw new VkError(100, "One of the parameters specified was missing or invalid: " + key + " is missing");
            return dflt;
        }
        try {
            // Surrounding spaces are ignored: " 12 " gives 12, while "12a" is error 100.
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new VkError(100, "One of the parameters specified was missing or invalid: " + key + " not integer");
        }
    }

    private JsonObject vkUser(int id) {
        JsonObject u = user(String.valueOf(id));
        // An unknown id is error 100, raised before the calling method changes any state.
        if (u == null) throw new VkError(100, "One of the parameters specified was missing or invalid: no user " + id);
        return u;
    }

    private JsonElement vkMethod(String method, Map<String, String> p, JsonObject me, String host) {
        int myId = me.get("id").getAsInt();
        switch (method) {
            case "users.get": {
                JsonArray list = new JsonArray();
                String ids = p.get("user_ids");
                List<String> wanted = new ArrayList<>();
                // Without user_ids, the caller is described. Otherwise the comma-separated ids are
                // trimmed and empty ones dropped, so "1, ,2" asks for 1 and 2.
                if (ids == null || ids.trim().isEmpty()) wanted.add(id(me));
                else for (String one : ids.split(",")) if (!one.trim().isEmpty()) wanted.add(one.trim());
                for (String one : wanted) {
                    JsonObject u = user(one);
                    // Unknown ids are skipped; error 113 comes only when none of them is known.
                    if (u == null) continue;
                    list.add(obj("id", u.get("id").getAsInt(), "first_name", s(u, "first_name"), "last_name", s(u, "last_name"),
                            "photo_100", url(host, s(u, "photo_100")), "followers_count", i(u, "followers_count")));
                }
                if (list.size() == 0) throw new VkError(113, "Invalid user id");
                return list;
            }
            case "execute": {
                String code = p.get("code");
                // The script is not run. Any code mentioning photos.getAll gets the caller's
                // photos, with like and comment counts; other code gets error 12.
                if (code == null || !code.contains("photos.getAll")) throw new VkError(12, "Unable to compile code");
                // the script pages photos.getAll 25 times by 200: up to 5000 photos of the user
                JsonArray all = me.getAsJsonArray("photos");
                JsonArray items = new JsonArray();
                for (int k = 0; k < all.size() && k < 25 * 200; k++) {
                    items.add(photoJson(host, myId, all.get(k).getAsJsonObject(), true));
                }
                // allPhotosCount is the full count, while currentPhotosCount stops at 5000.
                return obj("allPhotosCount", all.size(), "currentPhotosCount", items.size(), "items", items);
            }
            case "photos.getAll": {
                JsonObject owner = vkUser(intParam(p, "owner_id", myId));
                // count defaults to 20 and is clamped to 0..200; offset defaults to 0, and
                // negative values become 0. With 200 photos, offset 190 and count 20 give items
                // 190 to 199, while count stays 200.
                int count = Math.min(200, Math.max(0, intParam(p, "count", 20)));
                int offset = Math.max(0, intParam(p, "offset", 0));
                // Only extended=1 adds like and comment counts.
                boolean extended = intParam(p, "extended", 0) == 1;
                JsonArray all = owner.getAsJsonArray("photos");
                JsonArray items = new JsonArray();
                for (int k = offset; k < all.size() && k < offset + count; k++) {
                    items.add(photoJson(host, owner.get("id").getAsInt(), all.get(k).getAsJsonObject(), extended));
                }
                return obj("count", all.size(), "items", items);
            }
            case "likes.add": {
                // Only photo likes are handled; any other type is error 100.
                String type = p.get("type");
                if (!"photo".equals(type)) throw new VkError(100, "One of the parameters specified was missing or invalid: type is invalid");
                JsonObject owner = vkUser(intParam(p, "owner_id", myId));
                int itemId = intParam(p, "item_id", null);
                JsonObject photo = photoOf(owner, String.valueOf(itemId));
                // Returns the new like count, so likes 4 becomes 5; each call adds one.
                if (photo != null) return obj("likes", addInt(photo, "likes", 1));
                throw new VkError(100, "One of the parameters specified was missing or invalid: no photo " + itemId);
            }
            case "friends.add": {
                int target = intParam(p, "user_id", null);
                // Adding oneself is error 174 and an unknown user is 177. Otherwise the target's
                // followers_count goes up by one on every call.
                if (target == myId) throw new VkError(174, "Cannot add user himself as friend");
                JsonObject u = user(String.valueOf(target));
                if (u == null) throw new VkError(177, "Cannot add this user to friends as user not found");
                addInt(u, "followers_count", 1);
                return new JsonPrimitive(1);
            }
            case "wall.post": {
                // Posting is allowed only on the caller's own wall, and owner_id defaults to the
                // caller.
                if (intParam(p, "owner_id", myId) != myId) throw new VkError(214, "Access to adding post denied");
                String message = p.get("message") == null ? "" : p.get("message");
                String attachments = p.get("attachments") == null ? "" : p.get("attachments");
                // A post needs a message or attachments; either one alone is enough.
                if (message.isEmpty() && attachments.isEmpty()) {
                    throw new VkError(100, "One of the parameters specified was missing or invalid: message is empty or invalid");
                }
                JsonArray wall = wallOf(me);
                int postId = 0;
                // A new id is one above the highest on this wall, so an empty wall starts at 1.
                for (JsonElement e : wall) postId = Math.max(postId, e.getAsJsonObject().get("id").getAsInt());
                postId++;
                // date is in Unix seconds. attachments is stored as the raw comma-separated text
                // and parsed only when wall.get reads it.
                wall.add(obj("id", postId, "from_id", myId, "date", System.currentTimeMillis() / 1000,
                        "text", message, "attachments", attachments, "is_pinned", 0));
                return obj("post_id", postId);
            }
            case "wall.pin": {
                JsonObject owner = vkUser(intParam(p, "owner_id", myId));
                // Identity comparison works because vkUser and userByToken both return the stored
                // object for a user.
                if (owner != me) throw new VkError(15, "Access denied");
                int postId = intParam(p, "post_id", null);
                JsonObject post = null;
                for (JsonElement e : wallOf(me)) if (e.getAsJsonObject().get("id").getAsInt() == postId) post = e.getAsJsonObject();
                // A missing post is error 100 and leaves the pins as they were, since no flag has
                // changed yet.
                if (post == null) throw new VkError(100, "One of the parameters specified was missing or invalid: no post " + postId);
                // At most one post stays pinned, because every post is cleared before the chosen
                // one is set.
                for (JsonElement e : wallOf(me)) e.getAsJsonObject().addProperty("is_pinned", 0);
                post.addProperty("is_pinned", 1);
                return new JsonPrimitive(1);
            }
            case "wall.get": {
                JsonObject owner = vkUser(intParam(p, "owner_id", myId));
                int ownerId = owner.get("id").getAsInt();
                // filter owner keeps posts written by the wall's owner, and others keeps the rest.
                // Any other value, including the default all, keeps everything.
                String filter = p.get("filter") == null ? "all" : p.get("filter");
                // count defaults to 20 and is clamped to 0..100, and offset works as in
                // photos.getAll. The reply's count is the number of posts after filtering, before
                // paging.
                int count = Math.min(100, Math.max(0, intParam(p, "count", 20)));
                int offset = Math.max(0, intParam(p, "offset", 0));
                List<JsonObject> posts = new ArrayList<>();
                JsonArray wall = wallOf(owner);
                for (int k = wall.size() - 1; k >= 0; k--) {   // newest first
                    JsonObject post = wall.get(k).getAsJsonObject();
                    boolean byOwner = i(post, "from_id") == ownerId;
                    if (filter.equals("owner") && !byOwner || filter.equals("others") && byOwner) continue;
                    posts.add(post);
                }
                JsonArray items = new JsonArray();
                for (int k = offset; k < posts.size() && k < offset + count; k++) {
                    JsonObject post = posts.get(k);
                    // Attachments are expanded into VK objects here, from the raw text saved by
                    // wall.post.
                    items.add(obj("id", i(post, "id"), "owner_id", ownerId, "from_id", i(post, "from_id"),
                            "date", post.get("date").getAsLong(), "text", s(post, "text"),
                            "attachments", attachmentsJson(s(post, "attachments")), "is_pinned", i(post, "is_pinned")));
                }
                return obj("count", posts.size(), "items", items);
            }
            default:
                throw new VkError(3, "Unknown method passed");
        }
    }

    private static JsonArray wallOf(JsonObject user) {
        // Creates and stores an empty wall the first time, so later posts land in the user's
        // state.
        if (!user.has("wall")) user.add("wall", new JsonArray());
        return user.getAsJsonArray("wall");
    }

    private static JsonObject photoJson(String host, int ownerId, JsonObject photo, boolean extended) {
        // Both sizes become absolute URLs, and obj() leaves out one that is missing.
        JsonObject o = obj("id", photo.get("id").getAsInt(), "owner_id", ownerId,
                "photo_604", url(host, s(photo, "photo_604")), "photo_130", url(host, s(photo, "photo_130")));
        if (extended) {
            o.add("likes", obj("count", i(photo, "likes")));
            o.add("comments", obj("count", i(photo, "comments")));
        }
        return o;
    }

    /**
     * Matches a whole attachment such as photo-12_34 and captures the type, the owner id (which
     * may be negative) and the item id.
     */
    private static final Pattern MEDIA = Pattern.compile("(photo|video|audio|doc)(-?\\d+)_(\\d+)");

    /** wall.post's comma-separated attachments as VK lists them: media objects and links. */
    private static JsonArray attachmentsJson(String raw) {
        JsonArray out = new JsonArray();
        // Null gives an empty array, and empty entries from stray commas are skipped.
        if (raw == null) return out;
        for (String a : raw.split(",")) {
            a = a.trim();
            if (a.isEmpty()) continue;
            Matcher m = MEDIA.matcher(a);
            if (m.matches()) {
                // "photo-12_34" gives {type: photo, photo: {owner_id: -12, id: 34}}. Text that is
                // not a full match, such as a URL, becomes a link whose url is that text.
                out.add(obj("type", m.group(1), m.group(1),
                        obj("owner_id", Integer.parseInt(m.group(2)), "id", Integer.parseInt(m.group(3)))));
            } else {
                out.add(obj("type", "link", "link", obj("url", a)));
            }
        }
        return out;
    }
}
