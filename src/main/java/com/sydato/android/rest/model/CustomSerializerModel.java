package com.sydato.android.rest.model;

import com.google.gson.Gson;
import com.google.gson.JsonSerializer;

/** A payload model that serializes itself; RestClient writes it with getGson() (built from a new instance). */
public interface CustomSerializerModel<T> extends JsonSerializer<T> {

    Gson getGson();
}
