// Part of the STAND-IN for the app's server (GuideServer): see the class comment below.
package com.sydato.android.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Part of the GuideServer stand-in: its in-memory state, a JSON tree seeded from seed.json.
 * Top-level keys: guides (product identifier -> {id, name}), users, feeds (product identifier ->
 * stored cards), likes, checkins, photos, messages, connections, reports, next_id. Handlers read and
 * change it (GuideServer runs them one at a time); tests read it through TestServer.state().
 */
public class ServerState {

    private final JsonObject mData;

    ServerState(JsonObject data) {
        mData = data;
    }

    public static ServerState fromSeed() {
        InputStream in = ServerState.class.getResourceAsStream("seed.json");
        if (in == null) throw new IllegalStateException("seed.json is not on the class path");
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new ServerState(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The whole state. */
    public JsonObject data() {
        return mData;
    }

    /** A top-level array of the state, created empty when absent. */
    public JsonArray list(String key) {
        if (!mData.has(key)) mData.add(key, new JsonArray());
        return mData.getAsJsonArray(key);
    }

    /** A new id, unique across the state. */
    public int nextId() {
        int id = mData.get("next_id").getAsInt();
        mData.addProperty("next_id", id + 1);
        return id;
    }

    /** The current time as the app reads it (ISO 8601 with millis, UTC). */
    public static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** The guide id of a product identifier, or 0 for an unknown guide. */
    public int guideId(String productIdentifier) {
        JsonObject guide = guide(productIdentifier);
        return guide == null ? 0 : guide.get("id").getAsInt();
    }

    public JsonObject guide(String productIdentifier) {
        JsonObject guides = mData.getAsJsonObject("guides");
        return productIdentifier != null && guides.has(productIdentifier) ? guides.getAsJsonObject(productIdentifier) : null;
    }

    /** The stored cards of a guide's feed, or null for an unknown guide. */
    public JsonArray feed(String productIdentifier) {
        JsonObject feeds = mData.getAsJsonObject("feeds");
        return productIdentifier != null && feeds.has(productIdentifier) ? feeds.getAsJsonArray(productIdentifier) : null;
    }

    public JsonObject user(String id) {
        return find(list("users"), "id", id);
    }

    public JsonObject userByToken(String token) {
        return token == null ? null : find(list("users"), "token", token);
    }

    /** A user as others see it (an Author): no email, password or token. */
    public JsonObject publicUser(JsonObject user) {
        if (user == null) return null;
        JsonObject author = user.deepCopy();
        author.remove("email");
        author.remove("password");
        author.remove("token");
        return author;
    }

    /** The first object of the array whose key holds the value (compared as text), or null. */
    public static JsonObject find(JsonArray array, String key, Object value) {
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(key) && !object.get(key).isJsonNull() && object.get(key).getAsString().equals(String.valueOf(value))) {
                return object;
            }
        }
        return null;
    }

    /** How many users like an object (their likes of it that are not hidden). */
    public int likeCount(String contentTypeName, int objectId) {
        int count = 0;
        for (JsonElement element : list("likes")) {
            JsonObject like = element.getAsJsonObject();
            if (like.get("object_id").getAsInt() == objectId && contentTypeName.equals(like.get("content_type_name").getAsString())
                    && !like.get("hidden").getAsBoolean()) {
                count++;
            }
        }
        return count;
    }
}
