/*
 * Holds one row of the myalerts table as nullable boxed fields that AlertDao copies to and from
 * SQLite. When id is null, inserting leaves the key for SQLite to choose, and AlertDao then writes
 * the new row id back through setId.
 */
package com.sydato.android;

/**
 * Entity mapped to table "myalerts".
 */
public class Alert {

    private Long id;
    private String productIdentifier;
    private String eventIdString;
    /**
     * Boxed so that a NULL alert_time column reads back as null rather than 0.
     */
    private Integer alertTime;

    public Alert() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public String getEventIdString() {
        return eventIdString;
    }

    public void setEventIdString(String eventIdString) {
        this.eventIdString = eventIdString;
    }

    public Integer getAlertTime() {
        return alertTime;
    }

    public void setAlertTime(Integer alertTime) {
        this.alertTime = alertTime;
    }
}
