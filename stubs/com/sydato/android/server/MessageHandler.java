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

/**
 * Part of the GuideServer stand-in: inbox messages (controller.UpdateMessages). Stored messages
 * name their guide, inbox, sender and recipient; answers carry the sender as an Author.
 */
public class MessageHandler {

    /** GET service/v2/guides/{pid}/messages/?inbox_id=I&min_id=M: the user's newer messages. */
    static Reply getMessages(Request request) {
        ServerState state = request.state();
        JsonObject user = request.user();
        if (user == null) return Reply.unauthorized();
        String pid = request.param("pid");
        String inbox = request.query("inbox_id");
        long minId = request.query("min_id") == null ? -1 : Long.parseLong(request.query("min_id"));
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement element : state.list("messages")) {
            JsonObject stored = element.getAsJsonObject();
            if (stored.get("guide").getAsString().equals(pid) && stored.get("inbox_id").getAsString().equals(inbox)
                    && stored.get("recipient").getAsString().equals(user.get("id").getAsString())
                    && stored.get("id").getAsLong() > minId) {
                JsonObject message = stored.deepCopy();
                message.add("sender", state.publicUser(state.user(stored.get("sender").getAsString())));
                messages.add(message);
            }
        }
        Collections.sort(messages, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong());
            }
        });
        JsonArray answer = new JsonArray();
        for (JsonObject message : messages) answer.add(message);
        return Reply.ok(answer);
    }
}
