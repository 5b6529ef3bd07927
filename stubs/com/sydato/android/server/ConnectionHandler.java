// Part of the STAND-IN for the app's server (GuideServer): see the class comment below.
package com.sydato.android.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sydato.android.server.GuideServer.Reply;
import com.sydato.android.server.GuideServer.Request;

/**
 * Part of the GuideServer stand-in: the signed-in user's connections (GetConnectionUsers,
 * UserConnectionApi). A stored connection is {id, from, to, status "accepted"|"pending", guide
 * (product identifier or null), created_at}; answers give the other user as a CONNECTION_USER:
 * the public user's fields plus connection_id, status ("active", "outbound" for a request the
 * user sent, "inbound" for one sent to them), company and position, and connection_guide {id, name}.
 */
public class ConnectionHandler {

    /** GET api/connections/[?guide=<guide id>]: the user's connections, of one guide if given. */
    static Reply getConnections(Request request) {
        JsonObject user = request.user();
        if (user == null) return Reply.unauthorized();
        String me = user.get("id").getAsString();
        String guide = request.query("guide");
        JsonArray answer = new JsonArray();
        for (JsonElement element : request.state().list("connections")) {
            JsonObject connection = element.getAsJsonObject();
            if (otherUser(connection, me) != null && (guide == null || guide.equals(String.valueOf(guideId(request, connection))))) {
                answer.add(connectionUser(request, connection, me));
            }
        }
        return Reply.ok(answer);
    }

    /** DELETE api/connections/{id}/: removes one of the user's connections. */
    static Reply removeConnection(Request request) {
        JsonObject user = request.user();
        if (user == null) return Reply.unauthorized();
        JsonArray connections = request.state().list("connections");
        JsonObject connection = ServerState.find(connections, "id", request.param("id"));
        if (connection == null || otherUser(connection, user.get("id").getAsString()) == null) {
            return Reply.error(404, "no such connection");
        }
        connections.remove(connection);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "removed");
        return Reply.ok(answer);
    }

    /** POST api/connections/ {"user_id"}: a connection request from the user to another user. */
    static Reply requestConnection(Request request) {
        JsonObject user = request.user();
        if (user == null) return Reply.unauthorized();
        String me = user.get("id").getAsString();
        JsonObject body = request.json();
        String other = body.has("user_id") ? body.get("user_id").getAsString() : null;
        if (other == null || other.equals(me) || request.state().user(other) == null) {
            return Reply.error(400, "unknown user");
        }
        JsonObject connection = new JsonObject();
        connection.addProperty("id", request.state().nextId());
        connection.addProperty("from", me);
        connection.addProperty("to", other);
        connection.addProperty("status", "pending");
        connection.add("guide", null);
        connection.addProperty("created_at", ServerState.now());
        request.state().list("connections").add(connection);
        return Reply.json(201, connectionUser(request, connection, me));
    }

    /** POST api/connections/{id}/accept/: the user accepts a request sent to them. */
    static Reply acceptConnection(Request request) {
        JsonObject user = request.user();
        if (user == null) return Reply.unauthorized();
        String me = user.get("id").getAsString();
        JsonObject connection = ServerState.find(request.state().list("connections"), "id", request.param("id"));
        if (connection == null || !me.equals(connection.get("to").getAsString()) || !"pending".equals(connection.get("status").getAsString())) {
            return Reply.error(404, "no such request");
        }
        connection.addProperty("status", "accepted");
        return Reply.ok(connectionUser(request, connection, me));
    }

    /** The id of the other user of a connection that involves userId, or null when it does not. */
    static String otherUser(JsonObject connection, String userId) {
        String from = connection.get("from").getAsString();
        String to = connection.get("to").getAsString();
        return userId.equals(from) ? to : userId.equals(to) ? from : null;
    }

    private static int guideId(Request request, JsonObject connection) {
        JsonElement guide = connection.get("guide");
        return guide == null || guide.isJsonNull() ? 0 : request.state().guideId(guide.getAsString());
    }

    private static JsonObject connectionUser(Request request, JsonObject connection, String me) {
        boolean sent = me.equals(connection.get("from").getAsString());
        JsonObject answer = request.state().publicUser(request.state().user(otherUser(connection, me)));
        JsonObject profile = answer.getAsJsonObject("app_profile");
        if (profile != null) {
            answer.add("company", profile.get("company"));
            answer.add("position", profile.get("position"));
        }
        answer.addProperty("connection_id", connection.get("id").getAsLong());
        answer.addProperty("status", "accepted".equals(connection.get("status").getAsString()) ? "active" : sent ? "outbound" : "inbound");
        JsonElement guide = connection.get("guide");
        if (guide != null && !guide.isJsonNull() && request.state().guide(guide.getAsString()) != null) {
            JsonObject connectionGuide = new JsonObject();
            connectionGuide.addProperty("id", guideId(request, connection));
            connectionGuide.add("name", request.state().guide(guide.getAsString()).get("name"));
            answer.add("connection_guide", connectionGuide);
        }
        return answer;
    }
}
