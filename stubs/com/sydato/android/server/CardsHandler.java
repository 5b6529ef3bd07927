// Part of the STAND-IN for the app's server (GuideServer): see the class comment below.
package com.sydato.android.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sydato.android.server.GuideServer.Reply;
import com.sydato.android.server.GuideServer.Request;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the GuideServer stand-in: the endpoints of the feed cards that lead elsewhere (check-in,
 * photo upload and the connections attending sessions; the connection list is ConnectionHandler's).
 * Seed key of its own: user_schedules [{user, guide (product identifier), event}] (sessions other
 * users added).
 * - POST api/attendance/ {"guide": guide id, "attending": true} (login) -> 201 ATTENDANCE, the user
 *   is then first in the guide's check-ins.
 * - POST service/v2/guides/{pid}/photos/ multipart "album" + "image" (login) -> 201 PHOTO, then in
 *   the album and the feed's photos.
 * - GET api/schedule-connections/?guide=id (login) -> [{event_id, user_id}]: the sessions of that
 *   guide that the user's active connections added.
 */
public class CardsHandler {

    /** POST api/attendance/ */
    static Reply checkIn(Request request) {
        JsonObject user = request.user();
        if (user == null) return Reply.unauthorized();
        JsonElement guide = request.json().get("guide");
        String pid = productIdentifier(request.state(), guide.getAsInt());
        if (pid == null) return Reply.error(404, "no guide " + guide);
        JsonArray checkins = request.state().list("checkins");
        for (int i = checkins.size() - 1; i >= 0; i--) {
            JsonObject checkin = checkins.get(i).getAsJsonObject();
            if (checkin.get("guide").getAsString().equals(pid) && checkin.get("user").getAsString().equals(user.get("id").getAsString())) {
                checkins.remove(i);
            }
        }
        JsonObject checkin = new JsonObject();
        checkin.addProperty("guide", pid);
        checkin.addProperty("user", user.get("id").getAsString());
        checkin.addProperty("last_updated", ServerState.now());
        checkins.add(checkin);
        return Reply.json(201, FeedHandler.serveCheckIn(request.state(), checkin));
    }

    /** POST service/v2/guides/{pid}/photos/ (multipart) */
    static Reply uploadPhoto(Request request) {
        JsonObject user = request.user();
        if (user == null) return Reply.unauthorized();
        String pid = request.param("pid");
        if (request.state().guide(pid) == null) return Reply.error(404, "no guide " + pid);
        Matcher album = Pattern.compile("name=\"album\".*?\\r?\\n\\r?\\n(\\d+)", Pattern.DOTALL).matcher(request.body());
        if (!album.find() || !request.body().contains("name=\"image\"")) return Reply.error(400, "album and image are needed");

        int id = request.state().nextId();
        String url = "https://example.com/photos/" + id + ".jpg";
        JsonObject image = new JsonObject();
        for (String size : new String[]{"large", "medium", "original", "small", "thumbnail"}) image.addProperty(size, url);
        JsonObject caption = new JsonObject();
        caption.addProperty("en-US", "");
        JsonObject photo = new JsonObject();
        photo.addProperty("id", id);
        photo.addProperty("uuid", "p-" + id);
        photo.addProperty("guide", pid);
        photo.addProperty("album", Integer.parseInt(album.group(1)));
        photo.addProperty("user", user.get("id").getAsString());
        photo.addProperty("url", url);
        photo.add("image", image);
        photo.add("caption", caption);
        photo.addProperty("created_at", ServerState.now());
        photo.addProperty("last_updated", ServerState.now());
        photo.addProperty("height", 0);
        photo.addProperty("width", 0);
        request.state().list("photos").add(photo);
        return Reply.json(201, PhotoHandler.servePhoto(request.state(), photo));
    }

    /** GET api/schedule-connections/?guide=id */
    static Reply getScheduleConnections(Request request) {
        JsonObject user = request.user();
        if (user == null) return Reply.unauthorized();
        String me = user.get("id").getAsString();
        String pid = productIdentifier(request.state(), Integer.parseInt(request.query("guide")));
        JsonArray answer = new JsonArray();
        for (JsonElement element : request.state().list("connections")) {
            JsonObject connection = element.getAsJsonObject();
            if (!"accepted".equals(connection.get("status").getAsString())) continue;
            String other = ConnectionHandler.otherUser(connection, me);
            if (other == null) continue;
            for (JsonElement scheduled : request.state().list("user_schedules")) {
                JsonObject item = scheduled.getAsJsonObject();
                if (item.get("user").getAsString().equals(other) && item.get("guide").getAsString().equals(pid)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("event_id", item.get("event").getAsLong());
                    row.addProperty("user_id", other);
                    answer.add(row);
                }
            }
        }
        return Reply.ok(answer);
    }

    /** The product identifier of the guide with this id, or null. */
    static String productIdentifier(ServerState state, int guideId) {
        for (Map.Entry<String, JsonElement> entry : state.data().getAsJsonObject("guides").entrySet()) {
            if (entry.getValue().getAsJsonObject().get("id").getAsInt() == guideId) return entry.getKey();
        }
        return null;
    }
}
