package com.sydato.android.cache;

import java.util.HashMap;

/**
 * Named values stored with a cache under its metadata key (e.g. the last update check time).
 */
public class CacheMetadata {

    private HashMap<String, Object> mValues = new HashMap<>();

    public CacheMetadata() {
    }

    public void add(String name, Object value) {
        mValues.put(name, value);
    }

    public Object get(String key) {
        return mValues.get(key);
    }
}
