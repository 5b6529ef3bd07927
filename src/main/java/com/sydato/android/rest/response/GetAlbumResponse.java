/*
 * Reads an album's photos from a bare JSON array, keeping them in order together with a map from
 * each photo id to its position in that list. Gson runs this class's own deserialize through the
 * instance that getGson returns.
 */
package com.sydato.android.rest.response;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.sydato.android.appguidedatabase.GuidePhoto;
import com.sydato.android.rest.model.CustomDeserializerModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetAlbumResponse implements CustomDeserializerModel<GetAlbumResponse> {

    private static Gson sGson = new GsonBuilder()
            .registerTypeAdapter(GetAlbumResponse.class, new GetAlbumResponse())
            .create();

    /**
     * Both stay null unless deserialize was given a JSON array.
     */
    private Map<Long, Integer> mIndices;
    private ArrayList<GuidePhoto> mPhotos;

    public ArrayList<GuidePhoto> getPhotos() {
        return mPhotos;
    }

    public Map<Long, Integer> getIndices() {
        return mIndices;
    }

    @Override
    public Gson getGson() {
        return sGson;
    }

    @Override
    public GetAlbumResponse deserialize(
            JsonElement json,
            Type typeOfT,
            JsonDeserializationContext context)
            throws JsonParseException {
        GetAlbumResponse response = new GetAlbumResponse();
        // Anything other than an array, including JSON null, yields a response whose photos and
        // indices are null, rather than an error.
        if (json != null && !json.isJsonNull() && json.isJsonArray()) {
            JsonArray photos = json.getAsJsonArray();
            ArrayList<GuidePhoto> photosList = new ArrayList<>();
            Map<Long, Integer> photoIndicesById = new HashMap<>();
            int index = 0;
            for (JsonElement element : photos) {
                GuidePhoto photo = context.deserialize(element, GuidePhoto.class);
                photosList.add(photo);
                // The index counts every element, so photos with ids 7 then 3 map 7 to 0 and 3 to
                // 1; a repeated id keeps its later position.
                photoIndicesById.put(photo.getId(), index++);
            }
            response.mPhotos = photosList;
            response.mIndices = photoIndicesById;
        }
        return response;
    }

}
