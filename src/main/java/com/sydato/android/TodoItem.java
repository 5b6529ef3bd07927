/*
 * Holds one item's fields as plain mutable values: a new instance starts with every field null,
 * each setter stores its argument with no check, and each getter returns it unchanged, so the
 * fields can be filled and read in any order.
 */
package com.sydato.android;

/**
 * Entity mapped to table "todo_item".
 */
public class TodoItem {

    private String id;
    private String todoListId;
    /**
     * A boxed Long, so an unset id reads back as null, and unboxing it into a long throws
     * NullPointerException.
     */
    private Long objectId;
    private String objectType;
    private Long lastUpdated;

    public TodoItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTodoListId() {
        return todoListId;
    }

    public void setTodoListId(String todoListId) {
        this.todoListId = todoListId;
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

    public Long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
