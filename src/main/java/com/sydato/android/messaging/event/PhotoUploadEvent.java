/*
 * Tells listeners whether a photo upload succeeded or failed; post, inherited from Event, sends it
 * on the default EventBus.
 */
package com.sydato.android.messaging.event;

/** The end of a photo upload. */
public class PhotoUploadEvent extends Event {

    public enum EventType {
        SUCCESS, FAILURE
    }

    private final EventType mEventType;

    public PhotoUploadEvent(EventType eventType) {
        mEventType = eventType;
    }

    public EventType getEventType() {
        return mEventType;
    }
}
