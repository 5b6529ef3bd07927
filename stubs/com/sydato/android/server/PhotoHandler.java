// Part of the STAND-IN for the app's server (GuideServer): see the class comment below.
package com.sydato.android.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sydato.android.server.GuideServer.Reply;
import com.sydato.android.server.GuideServer.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the GuideServer stand-in: a guide's photos and albums (rest.api.PhotoApi). Stored photos
 * name their guide (product identifier) and uploader (user id); answers carry the uploader's name,
 * avatar and gender and count the likes.
 */
public class PhotoHandler {

    /** GET service/v2/guides/{pid}/photos/?album=N */
    static Reply getAlbum(Request request) {
        String pid = request.param("pid");
        if (request.state().guide(pid) == null) return Reply.error(404, "no guide " + pid);
        JsonArray answer = new JsonArray();
        for (JsonObject photo : servePhotos(request.state(), pid, request.query("album"))) answer.add(photo);
        return Reply.ok(answer);
    }

    /** The photos of a guide (of one album when album is not null), as the app reads them. */
    static List<JsonObject> servePhotos(ServerState state, String pid, String album) {
        List<JsonObject> photos = new ArrayList<>();
        for (JsonElement element : state.list("photos")) {
            JsonObject stored = element.getAsJsonObject();
            if (!stored.get("guide").getAsString().equals(pid) || (album != null && !stored.get("album").getAsString().equals(album))) {
                continue;
            }
            photos.add(servePhoto(state, stored));
        }
        return photos;
    }

    /** A stored photo as the app reads it. */
    static JsonObject servePhoto(ServerState state, JsonObject stored) {
        JsonObject photo = stored.deepCopy();
        photo.remove("guide");
        photo.remove("user");
        JsonObject user = state.user(stored.get("user").getAsString());
        photo.addProperty("username", user.get("first_name").getAsString() + " " + user.get("last_name").getAsString());
        photo.add("user_avatar", user.get("avatar"));
        photo.add("user_gender", user.get("gender"));
        photo.addProperty("like_count", state.likeCount("photo", stored.get("id").getAsInt()));
        return photo;
    }
}
