// Part of the STAND-IN for the app's server (GuideServer): see the class comment below.
package com.sydato.android.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sydato.android.server.GuideServer.Reply;
import com.sydato.android.server.GuideServer.Request;

import java.util.Iterator;

/**
 * Part of the GuideServer stand-in: the upload of My Schedule and to-do lists (util.ScheduleUtil
 * and util.TodoUtil syncUp). Rows are stored per user under the top-level keys my_schedule,
 * todo_lists and todo_items, each with a "user" field; an uploaded row replaces the user's row with
 * the same id.
 */
public class SyncHandler {

    /** POST service/v2/sync/my-schedule/ {"items": [ITEM]} (login) -> 200 {"items": the user's items}. */
    static Reply syncMySchedule(Request request) {
        JsonObject user = request.user();
        if (user == null) return Reply.unauthorized();
        JsonObject answer = new JsonObject();
        answer.add("items", store(request.state(), "my_schedule", user, request.json().getAsJsonArray("items")));
        return Reply.ok(answer);
    }

    /** POST service/v2/sync/todos/ {"lists": [LIST], "items": [ITEM]} (login) -> 200 the user's lists and items. */
    static Reply syncTodos(Request request) {
        JsonObject user = request.user();
        if (user == null) return Reply.unauthorized();
        JsonObject body = request.json();
        JsonObject answer = new JsonObject();
        answer.add("lists", store(request.state(), "todo_lists", user, body.getAsJsonArray("lists")));
        answer.add("items", store(request.state(), "todo_items", user, body.getAsJsonArray("items")));
        return Reply.ok(answer);
    }

    private static JsonArray store(ServerState state, String key, JsonObject user, JsonArray uploaded) {
        String userId = user.get("id").getAsString();
        JsonArray stored = state.list(key);
        if (uploaded != null) {
            for (JsonElement element : uploaded) {
                JsonObject row = element.getAsJsonObject().deepCopy();
                row.addProperty("user", userId);
                for (Iterator<JsonElement> it = stored.iterator(); it.hasNext(); ) {
                    JsonObject old = it.next().getAsJsonObject();
                    if (old.get("user").getAsString().equals(userId) && old.get("id").equals(row.get("id"))) {
                        it.remove();
                    }
                }
                stored.add(row);
            }
        }
        JsonArray mine = new JsonArray();
        for (JsonElement element : stored) {
            if (element.getAsJsonObject().get("user").getAsString().equals(userId)) mine.add(element);
        }
        return mine;
    }
}
