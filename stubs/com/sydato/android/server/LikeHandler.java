// Part of the STAND-IN for the app's server (GuideServer): see the class comment below.
package com.sydato.android.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sydato.android.server.GuideServer.Reply;
import com.sydato.android.server.GuideServer.Request;

/**
 * Part of the GuideServer stand-in: a user's likes (rest.api.LikeApi). Stored likes carry their
 * user's id under "user"; answers leave it out.
 */
public class LikeHandler {

    /** PATCH ua/v2/user-likes/ {"objects": [{object_id, content_type_name, edited, hidden}]} */
    static Reply like(Request request) {
        ServerState state = request.state();
        JsonObject user = request.user();
        if (user == null) return Reply.unauthorized();
        String userId = user.get("id").getAsString();
        JsonObject body = request.json();
        if (!body.has("objects")) return Reply.error(400, "no objects");
        JsonArray answered = new JsonArray();
        for (JsonElement element : body.getAsJsonArray("objects")) {
            JsonObject sent = element.getAsJsonObject();
            JsonObject like = find(state, userId, sent.get("content_type_name").getAsString(), sent.get("object_id").getAsLong());
            if (like == null) {
                like = new JsonObject();
                like.addProperty("id", state.nextId());
                like.addProperty("user", userId);
                like.add("object_id", sent.get("object_id"));
                like.add("content_type_name", sent.get("content_type_name"));
                state.list("likes").add(like);
            }
            like.addProperty("edited", sent.has("edited") ? sent.get("edited").getAsLong() : System.currentTimeMillis());
            like.addProperty("hidden", sent.has("hidden") && sent.get("hidden").getAsBoolean());
            answered.add(serve(like));
        }
        JsonObject answer = new JsonObject();
        answer.add("objects", answered);
        return Reply.ok(answer);
    }

    /** GET ua/v2/user-likes/?limit=0 */
    static Reply getLikes(Request request) {
        JsonObject user = request.user();
        if (user == null) return Reply.unauthorized();
        JsonArray results = new JsonArray();
        for (JsonElement element : request.state().list("likes")) {
            JsonObject like = element.getAsJsonObject();
            if (like.get("user").getAsString().equals(user.get("id").getAsString())) results.add(serve(like));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", results.size());
        answer.add("results", results);
        return Reply.ok(answer);
    }

    /** GET ua/v2/user-likes/{object_id} */
    static Reply getLike(Request request) {
        JsonObject user = request.user();
        if (user == null) return Reply.unauthorized();
        long objectId = Long.parseLong(request.param("id"));
        for (JsonElement element : request.state().list("likes")) {
            JsonObject like = element.getAsJsonObject();
            if (like.get("user").getAsString().equals(user.get("id").getAsString()) && like.get("object_id").getAsLong() == objectId) {
                return Reply.ok(serve(like));
            }
        }
        return Reply.error(404, "no like of " + objectId);
    }

    private static JsonObject find(ServerState state, String userId, String contentTypeName, long objectId) {
        for (JsonElement element : state.list("likes")) {
            JsonObject like = element.getAsJsonObject();
            if (like.get("user").getAsString().equals(userId) && like.get("object_id").getAsLong() == objectId
                    && like.get("content_type_name").getAsString().equals(contentTypeName)) {
                return like;
            }
        }
        return null;
    }

    private static JsonObject serve(JsonObject like) {
        JsonObject answer = like.deepCopy();
        answer.remove("user");
        return answer;
    }
}
