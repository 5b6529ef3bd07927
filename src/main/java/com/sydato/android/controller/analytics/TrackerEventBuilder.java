/*
 * Collects an event name and properties; build passes both to TrackerEvent, which copies the
 * properties, so a reused builder still holds earlier properties.
 */
package com.sydato.android.controller.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrackerEventBuilder {

    private String mEvent;
    private final Map<String, Object> mProperties = new LinkedHashMap<>();

    public TrackerEventBuilder setEvent(String event) {
        mEvent = event;
        return this;
    }

    public TrackerEventBuilder addProperty(String key, Object value) {
        mProperties.put(key, value);
        return this;
    }

    public TrackerEvent build() {
        return new TrackerEvent(mEvent, mProperties);
    }
}
