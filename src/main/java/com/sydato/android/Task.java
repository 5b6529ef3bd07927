/*
 * Holds one row of the tasks table as nullable boxed fields that TaskDao reads and writes,
 * including a Boolean completed flag. id stays null until an insert writes the new row id back.
 */
package com.sydato.android;

/**
 * Entity mapped to table "tasks".
 */
public class Task {

    private Long id;
    private String productIdentifier;
    private Long objectId;
    private String objectType;
    private String title;
    /**
     * Stored by TaskDao as INTEGER 1 or 0 and read back as true for any nonzero value. A NULL
     * column yields null, so the flag has three states.
     */
    private Boolean completed;

    public Task() {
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

    public Long getObjectId() {
        return objectId;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getCompleted() {
        return completed;
    }

    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }
}
