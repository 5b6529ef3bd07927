/*
 * Holds one row of the guidebook_tourstoppoint table for GuideTourStopPointDao, with boxed fields
 * so NULL columns read back as null.
 */
package com.sydato.android.guide;

/**
 * Entity mapped to table "guidebook_tourstoppoint".
 */
public class GuideTourStopPoint {

    private Long id;
    private Long stopId;
    private Float rank;
    /**
     * latitude and longitude keep full double precision through a REAL column, while rank is a
     * Float and is narrowed again when it is read back.
     */
    private Double latitude;
    private Double longitude;

    public GuideTourStopPoint() {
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

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
