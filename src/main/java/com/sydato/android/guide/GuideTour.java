/*
 * Holds one tour row: id, guide id, name, description and cover, each a nullable field with a
 * plain getter and setter and no validation. GuideTourDao fills it through the setters when
 * loading and reads it through the getters when writing, so null maps to SQL NULL both ways.
 */
package com.sydato.android.guide;

/**
 * Entity mapped to table "guidebook_tour".
 */
public class GuideTour {

    private Long id;
    private Integer guideId;
    private String name;
    private String description;
    private String cover;

    public GuideTour() {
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
