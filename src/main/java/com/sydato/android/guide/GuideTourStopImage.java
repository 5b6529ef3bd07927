/*
 * Holds one row of the guidebook_tourstopimage table for GuideTourStopImageDao. Fields are boxed,
 * so a NULL column reads back as null rather than 0, and a null id lets SQLite assign the key on
 * insert.
 */
package com.sydato.android.guide;

/**
 * Entity mapped to table "guidebook_tourstopimage".
 */
public class GuideTourStopImage {

    private Long id;
    private Long stopId;
    private Float rank;
    private String image;

    public GuideTourStopImage() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStopId() {
        return stopId;
    }

    public void setStopId(Long stopId) {
        this.stopId = stopId;
    }

    public Float getRank() {
        return rank;
    }

    public void setRank(Float rank) {
        this.rank = rank;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
