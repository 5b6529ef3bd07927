/*
 * Stores an id, an order rank and a last-updated value in nullable boxed fields; the class defines
 * no comparison, so it never sorts anything itself.
 */
package com.sydato.android;

/**
 * Entity mapped to table "todo_item_rank".
 */
public class TodoItemRank {

    private String id;
    private Long orderRank;
    private Long lastUpdated;

    public TodoItemRank() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getOrderRank() {
        return orderRank;
    }

    public void setOrderRank(Long orderRank) {
        this.orderRank = orderRank;
    }

    public Long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
