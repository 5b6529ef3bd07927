// Part of the STAND-IN for the app's server (GuideServer): see the class comment below.
package com.sydato.android.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sydato.android.server.GuideServer.Reply;
import com.sydato.android.server.GuideServer.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Part of the GuideServer stand-in: a guide's feed and its posts and comments (rest.api.FeedApi).
 * Stored posts name their author by user id; answers carry the author as an Author and count the
 * likes from the likes list.
 */
public class FeedHandler {

    static final String POST = "comment.comment";
    static final String ADMIN = "messaging.message";
    static final String GUIDE = "core.guide";

    /** GET api/feed/{pid}/ */
    static Reply getFeed(Request request) {
        ServerState state = request.state();
        String pid = request.param("pid");
        JsonArray stored = state.feed(pid);
        if (stored == null) return Reply.error(404, "no guide " + pid);
        List<JsonObject> cards = new ArrayList<>();
        for (JsonElement element : stored) {
            cards.add(serveCard(state, pid, element.getAsJsonObject()));
        }
        Collections.sort(cards, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(b.get("score").getAsDouble(), a.get("score").getAsDouble());
            }
        });
        JsonArray results = new JsonArray();
        for (JsonObject card : cards) results.add(card);
        JsonObject answer = new JsonObject();
        answer.addProperty("count", results.size());
        answer.add("results", results);
        return Reply.ok(answer);
    }

    static JsonObject serveCard(ServerState state, String pid, JsonObject stored) {
        String type = stored.get("card_type").getAsString();
        if (type.equals("comment") || type.equals("admin_post")) {
            return servePosting(state, stored);
        }
        JsonObject card = stored.deepCopy();
        if (type.equals("latest_check_in")) {
            // the newest check-ins of the guide, at most 3
            JsonArray attendance = new JsonArray();
            JsonArray checkins = state.list("checkins");
            for (int i = checkins.size() - 1; i >= 0 && attendance.size() < 3; i--) {
                JsonObject checkin = checkins.get(i).getAsJsonObject();
                if (!checkin.get("guide").getAsString().equals(pid)) continue;
                attendance.add(serveCheckIn(state, checkin));
            }
            card.add("attendance", attendance);
        } else if (type.equals("most_recent_photo") || type.equals("most_popular_photo")) {
            List<JsonObject> photos = PhotoHandler.servePhotos(state, pid, null);
            final boolean popular = type.equals("most_popular_photo");
            Collections.sort(photos, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return popular ? b.get("like_count").getAsInt() - a.get("like_count").getAsInt()
                            : b.get("created_at").getAsString().compareTo(a.get("created_at").getAsString());
                }
            });
            JsonArray shown = new JsonArray();
            for (int i = 0; i < photos.size() && i < 3; i++) shown.add(photos.get(i));
            card.add("photos", shown);
        }
        return card;
    }

    /** A stored check-in as the app reads it (an attendance). */
    static JsonObject serveCheckIn(ServerState state, JsonObject checkin) {
        JsonObject attendance = new JsonObject();
        attendance.add("guideuser", state.publicUser(state.user(checkin.get("user").getAsString())));
        attendance.addProperty("guide", state.guideId(checkin.get("guide").getAsString()));
        attendance.addProperty("attending", true);
        attendance.add("last_updated", checkin.get("last_updated"));
        return attendance;
    }

    /** A post, admin post or comment as the app reads it. */
    static JsonObject servePosting(ServerState state, JsonObject stored) {
        JsonObject posting = stored.deepCopy();
        if (stored.has("author")) {
            posting.add("author", state.publicUser(state.user(stored.get("author").getAsString())));
        }
        String likeType = stored.get("card_type").getAsString().equals("admin_post") ? ADMIN : POST;
        posting.addProperty("like_count", state.likeCount(likeType, stored.get("id").getAsInt()));
        if (stored.has("sub_comments")) {
            JsonArray comments = new JsonArray();
            for (JsonElement comment : stored.getAsJsonArray("sub_comments")) {
                comments.add(servePosting(state, comment.getAsJsonObject()));
            }
            posting.add("sub_comments", comments);
        }
        return posting;
    }

    /** POST api/comments/: a post on the guide, or a comment on a post or an admin post. */
    static Reply createPosting(Request request) {
        ServerState state = request.state();
        JsonObject user = request.user();
        if (user == null) return Reply.unauthorized();
        JsonObject body = request.json();
        String pid = body.has("product_identifier") ? body.get("product_identifier").getAsString() : null;
        String contentType = body.has("content_type") ? body.get("content_type").getAsString() : "";
        String text = body.has("text") ? body.get("text").getAsString() : "";
        JsonArray feed = state.feed(pid);
        if (feed == null) return Reply.error(404, "no guide " + pid);
        if (text.trim().isEmpty()) return Reply.error(400, "empty text");

        JsonObject posting = new JsonObject();
        posting.addProperty("card_type", "comment");
        posting.addProperty("id", state.nextId());
        posting.addProperty("content_type", POST);
        posting.addProperty("author", user.get("id").getAsString());
        posting.addProperty("text", text);
        posting.addProperty("created_at", ServerState.now());
        if (contentType.equals(GUIDE)) {
            double top = 0;
            for (JsonElement card : feed) top = Math.max(top, card.getAsJsonObject().get("score").getAsDouble());
            posting.addProperty("score", top + 1);
            posting.add("sub_comments", new JsonArray());
            feed.add(posting);
        } else if (contentType.equals(POST) || contentType.equals(ADMIN)) {
            int objectId = body.get("object_id").getAsInt();
            JsonObject parent = ServerState.find(feed, "id", objectId);
            if (parent == null || !parent.get("card_type").getAsString().equals(contentType.equals(ADMIN) ? "admin_post" : "comment")) {
                return Reply.error(404, "nothing to comment with id " + objectId);
            }
            posting.addProperty("last_updated", ServerState.now());
            posting.addProperty("uuid", UUID.randomUUID().toString());
            posting.addProperty("object_id", objectId);
            parent.getAsJsonArray("sub_comments").add(posting);
        } else {
            return Reply.error(400, "unknown content_type " + contentType);
        }
        return Reply.json(201, servePosting(state, posting));
    }

    /** DELETE api/comments/{id}/: the author's own post or comment. */
    static Reply deletePosting(Request request) {
        JsonObject user = request.user();
        if (user == null) return Reply.unauthorized();
        int id = Integer.parseInt(request.param("id"));
        JsonArray container = containerOf(request.state(), id);
        if (container == null) return Reply.error(404, "no post " + id);
        JsonObject posting = ServerState.find(container, "id", id);
        if (!posting.has("author") || !posting.get("author").getAsString().equals(user.get("id").getAsString())) {
            return Reply.error(403, "not the author");
        }
        container.remove(posting);
        return Reply.status(204);
    }

    /** POST api/comments/{id}/report/: recorded under "reports" with the reporting device. */
    static Reply report(Request request) {
        String device = request.header("X-GB-UID");
        if (device == null || device.isEmpty()) return Reply.error(400, "no X-GB-UID");
        int id = Integer.parseInt(request.param("id"));
        if (containerOf(request.state(), id) == null) return Reply.error(404, "no post " + id);
        JsonObject report = new JsonObject();
        report.addProperty("comment_id", id);
        report.addProperty("device_id", device);
        report.add("product_identifier", request.json().get("product_identifier"));
        report.addProperty("created_at", ServerState.now());
        request.state().list("reports").add(report);
        JsonObject answer = new JsonObject();
        answer.addProperty("comment_id", id);
        answer.addProperty("reported", true);
        return Reply.json(201, answer);
    }

    /** The array (a feed or a sub_comments list) that holds the post or comment with this id. */
    static JsonArray containerOf(ServerState state, int id) {
        for (java.util.Map.Entry<String, JsonElement> feed : state.data().getAsJsonObject("feeds").entrySet()) {
            for (JsonElement element : feed.getValue().getAsJsonArray()) {
                JsonObject card = element.getAsJsonObject();
                if (!card.has("id")) continue;
                if (card.get("id").getAsInt() == id && card.get("card_type").getAsString().equals("comment")) {
                    return feed.getValue().getAsJsonArray();
                }
                if (card.has("sub_comments") && ServerState.find(card.getAsJsonArray("sub_comments"), "id", id) != null) {
                    return card.getAsJsonArray("sub_comments");
                }
            }
        }
        return null;
    }
}
