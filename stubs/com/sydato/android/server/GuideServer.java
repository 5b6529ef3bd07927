// STAND-IN for the app's server: a small working HTTP server (see the class comment below).
package com.sydato.android.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * STAND-IN for the app's server (feed, comments, likes, photos, messages, connections, check-in,
 * login, guide download), which can't be had here: a small working HTTP server on the JDK's
 * com.sun.net.httpserver and Gson. It keeps its state in memory (ServerState), seeded from
 * seed.json beside this file, and computes every answer from that state and the request.
 *
 * Run it:   java -cp <classes and gson> com.sydato.android.server.GuideServer [port]   (see README)
 * Tests:    com.sydato.android.testutil.TestServer starts it on a free local port.
 *
 * ADDING AN ENDPOINT: write a class of your own in this package, e.g.
 * CheckInHandler.java, with a static method of the Handler shape
 *     static Reply checkIn(Request request) throws Exception
 * and register it with ONE line in the ROUTES block below:
 *     route("POST", "service/v2/guides/{pid}/checkin/", CheckInHandler::checkIn);
 * Paths are matched segment by segment (leading, doubled and trailing slashes do not matter);
 * {name} matches one segment, read with request.param("name"). Also at hand: request.query("x"),
 * request.header("X"), request.body(), request.json() (the body as a JsonObject), request.user()
 * (the user whose token the request carries, or null: answer Reply.unauthorized() where a login is
 * needed), request.state() (the ServerState: data() is the whole seeded JSON tree, list("key")
 * a top-level array, nextId(), now(), user(id), publicUser(user), guideId(pid), ...).
 * Answers: Reply.ok(json), Reply.json(status, json), Reply.status(code), Reply.error(code, text),
 * Reply.bytes(status, contentType, bytes). Handlers run one at a time (the state needs no locks).
 * Data a handler needs goes into seed.json under a top-level key of its own.
 *
 * AUTH: the token is read from the Authorization header as the app sends it: "GBST <token>",
 * "Bearer <token>" or the bare token. X-GB-UID carries the device id (used for reports).
 *
 * SHAPES (what the app's classes read):
 * - Login: POST service/v2/login/ with a JSON body {"email": "...", "password": "..."} ->
 *   200 {"token": "<token>", "user": USER}; 401 {"error": "..."} for a wrong email or password.
 *   USER = {"id": "101", "guideuser_userId": "gu-101", "first_name": "Ada", "last_name": "Lovelace",
 *   "avatar": "", "gender": "female", "email": "ada@example.com", "app_profile": {"company": ...,
 *   "position": ..., "contact_email": ..., "website": ...}} (an Author is the same without email).
 *   The app then sends the token ("GBST " + token where the code writes it).
 * - Feed: GET api/feed/{pid}/ -> {"count": n, "results": [cards by score, highest first]}, card_type
 *   as GetFeedResponse maps it. Scores have seven digits, as the app's FeedCache orders them as
 *   text. Posts/comments: id, content_type, like_count (counted from the likes), sub_comments,
 *   author (an Author), text, created_at (ISO 8601 with millis);
 *   admin_post: title, message, scheduled_send_time; latest_check_in: attendance [{guideuser
 *   (Author), guide (guide id), attending, last_updated}] from the check-ins list, newest first, at
 *   most 3; most_recent_photo / most_popular_photo: photos [PHOTO], at most 3; session cards:
 *   sessions [event ids of the guide].
 * - POST api/comments/ (PostingPayload; login) -> 201 the new Post (content_type "core.guide", now
 *   first in the feed) or Comment ("comment.comment" on a post, "messaging.message" on an admin
 *   post; object_id = the commented id). DELETE api/comments/{id}/ (login; own only) -> 204.
 *   POST api/comments/{id}/report/ (X-GB-UID) -> 201 {"comment_id", "reported": true}.
 * - Likes (login): PATCH ua/v2/user-likes/ {"objects": [LIKE without id]} -> 200 {"objects":
 *   [LIKE]}; GET ua/v2/user-likes/?limit=0 -> {"count": n, "results": [LIKE]};
 *   GET ua/v2/user-likes/{object_id} -> LIKE. LIKE = {id, object_id, content_type_name, edited,
 *   hidden} ("comment.comment", "messaging.message", "photo").
 * - Album: GET service/v2/guides/{pid}/photos/?album=N -> [PHOTO] (all the guide's photos without
 *   album). PHOTO = {id, uuid, url, image {large, medium, original, small, thumbnail}, caption
 *   {"en-US"}, created_at, last_updated, height, width, like_count, username, user_avatar,
 *   user_gender, album}.
 * - Messages (login): GET service/v2/guides/{pid}/messages/?inbox_id=I&min_id=M -> [MESSAGE] of the
 *   user's inbox I with id > M, by id. MESSAGE = {id, inbox_id, guide, sender (an Author),
 *   recipient (user id), subject, text, created_at}.
 */
public class GuideServer {

    /** One endpoint: an answer computed from a request. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static final List<Route> ROUTES = new ArrayList<>();

    static {
        // ---- route table: one line per endpoint ----
        route("POST", "service/v2/login/", LoginHandler::login);
        route("GET", "api/feed/{pid}/", FeedHandler::getFeed);
        route("POST", "api/comments/", FeedHandler::createPosting);
        route("DELETE", "api/comments/{id}/", FeedHandler::deletePosting);
        route("POST", "api/comments/{id}/report/", FeedHandler::report);
        route("PATCH", "ua/v2/user-likes/", LikeHandler::like);
        route("GET", "ua/v2/user-likes/", LikeHandler::getLikes);
        route("GET", "ua/v2/user-likes/{id}", LikeHandler::getLike);
        route("GET", "service/v2/guides/{pid}/photos/", PhotoHandler::getAlbum);
        route("GET", "service/v2/guides/{pid}/messages/", MessageHandler::getMessages);
        route("POST", "api/attendance/", CardsHandler::checkIn);
        route("POST", "service/v2/guides/{pid}/photos/", CardsHandler::uploadPhoto);
        route("GET", "api/schedule-connections/", CardsHandler::getScheduleConnections);
        route("GET", "api/connections/", ConnectionHandler::getConnections);
        route("POST", "api/connections/", ConnectionHandler::requestConnection);
        route("DELETE", "api/connections/{id}/", ConnectionHandler::removeConnection);
        route("POST", "api/connections/{id}/accept/", ConnectionHandler::acceptConnection);
        route("POST", "service/v2/sync/my-schedule/", SyncHandler::syncMySchedule);
        route("POST", "service/v2/sync/todos/", SyncHandler::syncTodos);
        route("GET", "media/{name}", MediaHandler::getMedia);
        route("GET", "service/v2/guides/{id}/details/", GuideDownloadHandler::getDetails);
        route("GET", "service/v2/redeem/{code}/", GuideDownloadHandler::redeem);
        route("GET", "service/v2/guides/{id}/bundle/size/", GuideDownloadHandler::getBundleSize);
        route("GET", "service/v2/guides/{id}/bundle/", GuideDownloadHandler::getBundle);
    }

    public static void route(String method, String pattern, Handler handler) {
        ROUTES.add(new Route(method, pattern, handler));
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final ServerState mState;

    private GuideServer(HttpServer server, ServerState state) {
        mServer = server;
        mState = state;
        mExecutor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "guide-server");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port), seeded from seed.json. */
    public static GuideServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        GuideServer guideServer = new GuideServer(server, ServerState.fromSeed());
        server.start();
        return guideServer;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** The base URL to give the app (Settings.setAPIHost), ending in "/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public ServerState state() {
        return mState;
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        GuideServer server = start(port);
        System.out.println("Guide server running at " + server.getBaseUrl()
                + " (point the app at it with Settings.setAPIHost(context, \"" + server.getBaseUrl() + "\"))");
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = match(exchange);
            if (request == null) {
                reply = Reply.error(404, "no endpoint " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
            } else {
                synchronized (mState) {
                    reply = request.mHandler.handle(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, String.valueOf(e));
        }
        System.out.println("[guide-server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.mStatus);
        exchange.getResponseHeaders().set("Content-Type", reply.mContentType);
        if (reply.mBody == null) {
            exchange.sendResponseHeaders(reply.mStatus, -1);
        } else {
            exchange.sendResponseHeaders(reply.mStatus, reply.mBody.length == 0 ? -1 : reply.mBody.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply.mBody);
            out.close();
        }
        exchange.close();
    }

    private Request match(HttpExchange exchange) throws IOException {
        String[] segments = segments(exchange.getRequestURI().getRawPath());
        for (Route route : ROUTES) {
            if (!route.mMethod.equalsIgnoreCase(exchange.getRequestMethod()) || route.mSegments.length != segments.length) {
                continue;
            }
            Map<String, String> params = new HashMap<>();
            boolean matches = true;
            for (int i = 0; i < segments.length && matches; i++) {
                String want = route.mSegments[i];
                String got = URLDecoder.decode(segments[i], "UTF-8");
                if (want.startsWith("{") && want.endsWith("}")) {
                    params.put(want.substring(1, want.length() - 1), got);
                } else {
                    matches = want.equals(got);
                }
            }
            if (matches) {
                return new Request(exchange, route.mHandler, params, mState);
            }
        }
        return null;
    }

    static String[] segments(String path) {
        List<String> list = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) list.add(s);
        }
        return list.toArray(new String[0]);
    }

    private static class Route {
        final String mMethod;
        final String[] mSegments;
        final Handler mHandler;

        Route(String method, String pattern, Handler handler) {
            mMethod = method;
            mSegments = segments(pattern);
            mHandler = handler;
        }
    }

    /** One request as a handler sees it. */
    public static class Request {
        private final HttpExchange mExchange;
        private final Handler mHandler;
        private final Map<String, String> mParams;
        private final Map<String, String> mQuery = new HashMap<>();
        private final ServerState mState;
        private final String mBody;

        Request(HttpExchange exchange, Handler handler, Map<String, String> params, ServerState state) throws IOException {
            mExchange = exchange;
            mHandler = handler;
            mParams = params;
            mState = state;
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        mQuery.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            mBody = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }

        public String param(String name) { return mParams.get(name); }
        public String query(String name) { return mQuery.get(name); }
        public String header(String name) { return mExchange.getRequestHeaders().getFirst(name); }
        public String body() { return mBody; }
        public ServerState state() { return mState; }

        /** The body as a JSON object (an empty one when there is no body). */
        public JsonObject json() {
            JsonElement element = mBody.trim().isEmpty() ? null : JsonParser.parseString(mBody);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        /** The token of the Authorization header ("GBST t", "Bearer t" or "t"), or null. */
        public String token() {
            String auth = header("Authorization");
            if (auth == null || auth.trim().isEmpty()) return null;
            auth = auth.trim();
            int space = auth.lastIndexOf(' ');
            return space >= 0 ? auth.substring(space + 1) : auth;
        }

        /** The user whose token this request carries, or null when none is valid. */
        public JsonObject user() {
            return mState.userByToken(token());
        }
    }

    /** An answer: a status, a content type and a body (null for none). */
    public static class Reply {
        final int mStatus;
        final String mContentType;
        final byte[] mBody;

        private Reply(int status, String contentType, byte[] body) {
            mStatus = status;
            mContentType = contentType;
            mBody = body;
        }

        public static Reply json(int status, JsonElement body) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply ok(JsonElement body) {
            return json(200, body);
        }

        public static Reply status(int status) {
            return new Reply(status, "application/json; charset=utf-8", null);
        }

        public static Reply bytes(int status, String contentType, byte[] body) {
            return new Reply(status, contentType, body);
        }

        public static Reply error(int status, String message) {
            JsonObject body = new JsonObject();
            body.addProperty("error", message);
            return json(status, body);
        }

        public static Reply unauthorized() {
            return error(401, "a valid session token is needed");
        }
    }
}
