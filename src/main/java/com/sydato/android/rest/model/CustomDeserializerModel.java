package com.sydato.android.rest.model;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;

/** A response model that deserializes itself; RestClient reads it with getGson() (built from a new instance). */
public interface CustomDeserializerModel<T> extends JsonDeserializer<T> {

    Gson getGson();
}
