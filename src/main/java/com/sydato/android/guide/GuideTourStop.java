/*
 * Holds one tour stop row: id, tourId, name, description, a Float rank and Double latitude and
 * longitude, each with a plain getter and setter. No field is checked for range or null.
 * GuideTourStopDao stores the numeric fields in REAL columns and the strings in TEXT columns.
 */
package com.sydato.android.guide;

/**
 * Entity mapped to table "guidebook_tourstop".
 */
public class GuideTourStop {

    private Long id;
    private Long tourId;
    private String name;
    private String description;
    /**
     * rank is a Float. GuideTourStopDao binds it with bindDouble and reads it with getFloat, so a
     * value written to the column by other code with more than float precision comes back rounded.
     */
    private Float rank;
    /**
     * Latitude and longitude are not range-checked here, and a null in either is stored as NULL.
     */
    private Double latitude;
    private Double longitude;

    public GuideTourStop() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTourId() {
        return tourId;
    }

    public void setTourId(Long tourId) {
        this.tourId = tourId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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
