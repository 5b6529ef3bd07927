/*
 * Carries an item's title, completion flag and last-updated value as nullable fields, which the
 * setters fill and the getters return unchanged, with no validation.
 */
package com.sydato.android;

/**
 * Entity mapped to table "todo_item_content".
 */
public class TodoItemContent {

    private String id;
    private String title;
    /**
     * Null until set, so a caller that writes if (getCompleted()) gets a NullPointerException
     * instead of false.
     */
    private Boolean completed;
    private Long lastUpdated;

    public TodoItemContent() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public Long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
