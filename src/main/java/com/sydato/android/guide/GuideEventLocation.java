/*
 * A location row with only an id, its guide id and a name, each a wrapper type that stays null
 * until its setter is called.
 */
package com.sydato.android.guide;

/**
 * Entity mapped to table "guidebook_location".
 */
public class GuideEventLocation {

    private Long id;
    private Integer guideId;
    private String name;

    /**
     * Leaves all three fields null.
     */
    public GuideEventLocation() {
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
}
