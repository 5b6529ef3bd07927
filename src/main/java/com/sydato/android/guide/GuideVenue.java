/*
 * Holds one row of the guidebook_venue table for GuideVenueDao, and can also travel inside
 * GuideDetails as its venue. Fields are boxed, so any NULL column reads back as null.
 */
package com.sydato.android.guide;

/**
 * Entity mapped to table "guidebook_venue".
 */
public class GuideVenue {

    private Long id;
    /**
     * An Integer, unlike the Long id; GuideVenueDao binds it as a long and reads it back with
     * getInt.
     */
    private Integer guideId;
    private String name;
    private String address;
    /**
     * Coordinates are Doubles, stored in REAL columns.
     */
    private Double latitude;
    private Double longitude;

    public GuideVenue() {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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
