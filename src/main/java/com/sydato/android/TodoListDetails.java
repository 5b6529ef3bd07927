/*
 * Pairs a list id with a name and a last-updated value; all three start null and are only read and
 * written through the getters and setters.
 */
package com.sydato.android;

/**
 * Entity mapped to table "todo_list_details".
 */
public class TodoListDetails {

    private String id;
    private String name;
    private Long lastUpdated;

    public TodoListDetails() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
