/*
 * Holds one point-of-interest row as sixteen nullable fields, each with a plain getter and setter.
 * It has a no-argument constructor and one that takes every field in declaration order. It also
 * keeps a DaoSession reference that is set from outside through __setDaoSession. The transient
 * modifier keeps that reference out of Java serialization. The class does no parsing or
 * validation, so strings such as the image, location, link and categories values are kept exactly
 * as given.
 */
package com.sydato.android.guide;

/**
 * Entity mapped to table "guidebook_poi".
 */
public class GuidePoi {

    private Long id;
    private Integer guideId;
    /**
     * importId is a String separate from the Long id, so the two can hold unrelated values and
     * neither is derived from the other here.
     */
    private String importId;
    private String name;
    private String description;
    private String imageString;
    /**
     * The three Boolean flags are boxed, so each can be true, false or null. Unboxing a null one
     * into a boolean throws NullPointerException.
     */
    private Boolean allowRating;
    private Boolean allowAdd;
    private Boolean deleted;
    /**
     * Stored as a String with no parsing, so any date or structure it carries is read by the
     * caller, not by this class.
     */
    private String lastUpdatedString;
    private String locationString;
    private String linkString;
    private String label;
    private Integer rank;
    private String categories;
    private String thumbnail;

    /**
     * Being transient, this reference is skipped by Java serialization and is null after
     * deserialization until __setDaoSession is called again.
     */
    private transient DaoSession daoSession;

    public GuidePoi() {
    }

    /**
     * Arguments follow field declaration order exactly. Swapping two of the same type, for example
     * name and description, still compiles and stores each value in the wrong field.
     */
    public GuidePoi(Long id, Integer guideId, String importId, String name, String description, String imageString, Boolean allowRating, Boolean allowAdd, Boolean deleted, String lastUpdatedString, String locationString, String linkString, String label, Integer rank, String categories, String thumbnail) {
        this.id = id;
        this.guideId = guideId;
        this.importId = importId;
        this.name = name;
        this.description = description;
        this.imageString = imageString;
        this.allowRating = allowRating;
        this.allowAdd = allowAdd;
        this.deleted = deleted;
        this.lastUpdatedString = lastUpdatedString;
        this.locationString = locationString;
        this.linkString = linkString;
        this.label = label;
        this.rank = rank;
        this.categories = categories;
        this.thumbnail = thumbnail;
    }

    /**
     * Replaces the stored session reference; passing null clears it.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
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

    public String getImportId() {
        return importId;
    }

    public void setImportId(String importId) {
        this.importId = importId;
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

    public String getImageString() {
        return imageString;
    }

    public void setImageString(String imageString) {
        this.imageString = imageString;
    }

    public Boolean getAllowRating() {
        return allowRating;
    }

    public void setAllowRating(Boolean allowRating) {
        this.allowRating = allowRating;
    }

    public Boolean getAllowAdd() {
        return allowAdd;
    }

    public void setAllowAdd(Boolean allowAdd) {
        this.allowAdd = allowAdd;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public String getLastUpdatedString() {
        return lastUpdatedString;
    }

    public void setLastUpdatedString(String lastUpdatedString) {
        this.lastUpdatedString = lastUpdatedString;
    }

    public String getLocationString() {
        return locationString;
    }

    public void setLocationString(String locationString) {
        this.locationString = locationString;
    }

    public String getLinkString() {
        return linkString;
    }

    public void setLinkString(String linkString) {
        this.linkString = linkString;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
