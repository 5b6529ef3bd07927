/*
 * Holds a list's id, guide id, product identifier and last-updated value; each stays null until
 * its setter runs and is returned as stored.
 */
package com.sydato.android;

/**
 * Entity mapped to table "todo_list".
 */
public class TodoList {

    private String id;
    /**
     * An Integer, unlike the Long fields here; null means no guide id was set.
     */
    private Integer guideId;
    private String productIdentifier;
    private Long lastUpdated;

    public TodoList() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getGuideId() {
        return guideId;
    }

    public void setGuideId(Integer guideId) {
        this.guideId = guideId;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public Long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
