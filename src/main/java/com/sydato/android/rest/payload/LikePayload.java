/*
 * Builds the request body for setting likes, turning its likes into a JSON object whose objects
 * array holds each like without its id. Serialization goes through the Gson instance returned by
 * getGson, which has this class registered as its own adapter.
 */
package com.sydato.android.rest.payload;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.sydato.android.rest.model.CustomSerializerModel;
import com.sydato.android.rest.model.Like;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LikePayload implements CustomSerializerModel<LikePayload> {

    private static Gson sGson = new GsonBuilder()
            .registerTypeAdapter(LikePayload.class, new LikePayload())
            .create();

    List<Like> mLikeObjects;

    /**
     * Builds the adapter instance registered in sGson; the like list stays null.
     */
    public LikePayload() {}

    public LikePayload(long objectId, Like.ContentType contentType, boolean liked) {
        mLikeObjects = new ArrayList<>();
        mLikeObjects.add(new Like(objectId, contentType, liked));
    }

    @Override
    public Gson getGson() {
        return sGson;
    }

    @Override
    public JsonElement serialize(
            LikePayload src,
            Type typeOfSrc,
            JsonSerializationContext context) {

        JsonArray likeObjects = new JsonArray();
        for (Like like : src.mLikeObjects) {
            // Like has no adapter registered here, so the context writes it by reflection under
            // its SerializedName keys, e.g. object_id 42, content_type_name comment.comment and
            // hidden false for a liked comment.
            JsonElement likeJson = context.serialize(like);
            JsonObject likeObject = likeJson.getAsJsonObject();
            likeObject.remove("id"); // The like's id is left out of the payload
            likeObjects.add(likeObject);
        }

        JsonObject payload = new JsonObject();
        payload.add("objects", likeObjects);
        return payload;
    }

}
