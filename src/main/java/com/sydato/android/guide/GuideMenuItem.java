/*
 * Holds one menu entry row as nullable fields: id, guide id, name, purpose, url and rank, each
 * with a plain getter and setter and no checks. Boxed types let every field be null, which
 * GuideMenuItemDao writes as SQL NULL and reads back as null rather than as 0 or an empty string.
 */
package com.sydato.android.guide;

/**
 * Entity mapped to table "guidebook_menuitem".
 */
public class GuideMenuItem {

    private Long id;
    private Integer guideId;
    private String name;
    private String purpose;
    private String url;
    private Integer rank;

    public GuideMenuItem() {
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

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }
}
