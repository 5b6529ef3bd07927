package com.sydato.android.util;

import android.util.Log;

import com.sydato.android.controller.analytics.TrackerEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Analytics without an analytics server: tracked events are kept in a static in-memory list and
 * logged; enqueued events wait under their key (a later one with the same key replaces it).
 */
public class AnalyticsTrackerUtil {

    private static final String TAG = "AnalyticsTracker";

    public enum FEED_INTERACTION_TYPE {
        CHECK_IN, PHOTO_UPLOAD, VIEW_ADMIN_DETAIL, VIEW_ATTENDEES, VIEW_MY_SCHEDULE, VIEW_PHOTOS_ALBUM,
        VIEW_PHOTOS_DETAIL, VIEW_POST_DETAIL, VIEW_SCHEDULE, VIEW_SESSION_DETAIL, VIEW_USER_PROFILE
    }

    public static final Map<FEED_INTERACTION_TYPE, String> FEED_INTERACTION_TYPE_MAP;

    static {
        Map<FEED_INTERACTION_TYPE, String> map = new EnumMap<>(FEED_INTERACTION_TYPE.class);
        for (FEED_INTERACTION_TYPE type : FEED_INTERACTION_TYPE.values()) {
            map.put(type, type.name().toLowerCase());
        }
        FEED_INTERACTION_TYPE_MAP = Collections.unmodifiableMap(map);
    }

    /** Download contexts that name how a guide was found, not a discovery category. */
    private static final Set<String> NON_CATEGORY_NAMES = new HashSet<>(Arrays.asList(
            "root", "browse", "search", "code", "url", "nearby", "featured", "bundled"));

    /** Every tracked event, in order. */
    public static final List<TrackerEvent> TRACKED_EVENTS = Collections.synchronizedList(new ArrayList<TrackerEvent>());

    /** Enqueued events by key. */
    public static final Map<String, TrackerEvent> ENQUEUED_EVENTS = Collections.synchronizedMap(new LinkedHashMap<String, TrackerEvent>());

    public static void trackEvent(TrackerEvent event) {
        TRACKED_EVENTS.add(event);
        Log.i(TAG, "track " + event);
    }

    public static void trackEvent(TrackerEvent event, int ownerId) {
        event.addProperty("organization_id", ownerId);
        trackEvent(event);
    }

    public static void enqueueTrackingEvent(String key, TrackerEvent event) {
        ENQUEUED_EVENTS.put(key, event);
        Log.i(TAG, "enqueue " + key + ": " + event);
    }

    public static boolean isNonCategoryName(String name) {
        return name != null && NON_CATEGORY_NAMES.contains(name);
    }
}
