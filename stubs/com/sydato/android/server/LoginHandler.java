// Part of the STAND-IN for the app's server (GuideServer): see the class comment below.
package com.sydato.android.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sydato.android.server.GuideServer.Reply;
import com.sydato.android.server.GuideServer.Request;

/**
 * Part of the GuideServer stand-in: sign-in with the users of seed.json.
 * POST service/v2/login/ {"email", "password"} -> {"token", "user"}, or 401.
 */
public class LoginHandler {

    static Reply login(Request request) {
        JsonObject body = request.json();
        String email = body.has("email") ? body.get("email").getAsString().trim() : "";
        String password = body.has("password") ? body.get("password").getAsString() : "";
        for (JsonElement element : request.state().list("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("email").getAsString().equalsIgnoreCase(email) && user.get("password").getAsString().equals(password)) {
                JsonObject answer = new JsonObject();
                answer.addProperty("token", user.get("token").getAsString());
                JsonObject shown = request.state().publicUser(user);
                shown.addProperty("email", user.get("email").getAsString());
                answer.add("user", shown);
                return Reply.ok(answer);
            }
        }
        return Reply.error(401, "wrong email or password");
    }
}
