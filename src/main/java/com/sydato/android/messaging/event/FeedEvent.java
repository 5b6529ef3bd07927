package com.sydato.android.messaging.event;

import com.sydato.android.feed.model.card.FeedCard;

/** A change to a feed card (or a request about one) that the feed screens act on. */
public class FeedEvent extends Event {

    public enum EventType {
        COPY, CREATED, DELETED, CHECKED_IN, JOIN_THE_FUN, SESSION_UPDATED, UPDATED_POST
    }

    private final FeedCard mFeedItem;
    private final EventType mEventType;

    public FeedEvent(EventType eventType) {
        this(null, eventType);
    }

    public FeedEvent(FeedCard feedItem, EventType eventType) {
        mFeedItem = feedItem;
        mEventType = eventType;
    }

    public FeedCard getFeedItem() {
        return mFeedItem;
    }

    public EventType getEventType() {
        return mEventType;
    }
}
