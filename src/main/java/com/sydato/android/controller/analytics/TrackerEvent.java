/*
 * Copies the constructor's map into its own LinkedHashMap, so later changes to the caller's map
 * don't reach the event; getProperties returns that live map, not a copy.
 */
package com.sydato.android.controller.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/** An analytics event: a name and its properties, in the order they were added. */
public class TrackerEvent {

    private final String mEvent;
    private final Map<String, Object> mProperties = new LinkedHashMap<>();

    public TrackerEvent(String event, Map<String, Object> properties) {
        mEvent = event;
        // putAll throws NullPointerException on a null map, so callers pass an empty map for no
        // properties.
        mProperties.putAll(properties);
    }

    public TrackerEvent addProperty(String key, Object value) {
        mProperties.put(key, value);
        return this;
    }

    public String getEvent() {
        return mEvent;
    }

    public Map<String, Object> getProperties() {
        return mProperties;
    }

    @Override
    public String toString() {
        return mEvent + " " + mProperties;
    }
}
