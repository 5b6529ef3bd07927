/*
 * Holds one row of my_schedule_item as nullable boxed fields that MyScheduleItemDao copies to and
 * from SQLite. Any field, hidden included, reads as null when its column is NULL.
 */
package com.sydato.android;

/**
 * Entity mapped to table "my_schedule_item".
 */
public class MyScheduleItem {

    private Long id;
    private Integer guideId;
    private String productIdentifier;
    private Long prior;
    /**
     * Stored by the DAO as INTEGER 1 or 0 and read back as true for any nonzero value, so a row
     * holding 2 reads as hidden.
     */
    private Boolean hidden;
    private Long orderRank;
    /**
     * A Long kept as an INTEGER column; nothing in this class sets or interprets its unit.
     */
    private Long lastUpdated;

    public MyScheduleItem() {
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

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public Long getPrior() {
        return prior;
    }

    public void setPrior(Long prior) {
        this.prior = prior;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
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
