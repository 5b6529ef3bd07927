/*
 * Holds one media track row: id, tourId, title, description and image, each a nullable field with
 * a plain getter and setter and no validation. GuideTourMediaTrackDao copies these fields to and
 * from table columns in this same order, so a null field is stored as SQL NULL and read back as
 * null.
 */
package com.sydato.android.guide;

/**
 * Entity mapped to table "guidebook_tourmediatrack".
 */
public class GuideTourMediaTrack {

    private Long id;
    private Long tourId;
    private String title;
    private String description;
    private String image;

    public GuideTourMediaTrack() {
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
