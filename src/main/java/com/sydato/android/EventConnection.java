/*
 * Holds one row of event_connection, a guide id, an event id and a user id, as nullable boxed
 * fields that EventConnectionDao reads and writes. id stays null until an insert writes the new
 * row id back.
 */
package com.sydato.android;

/**
 * Entity mapped to table "event_connection".
 */
public class EventConnection {

    private Long id;
    private Integer guideId;
    private Long eventId;
    private String userId;

    public EventConnection() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getGuideId() {
        return guideId;
    }

    public void setGuideId(Integer guideId) {
        this.guideId = guideId;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
