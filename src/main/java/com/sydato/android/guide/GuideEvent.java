/*
 * Holds one guide event row as plain values: times, location, link, image and last-update time are
 * kept as strings, and tracks as one string, with no parsing done here. Every column uses a
 * wrapper type, so any value may be null when unset. The full constructor assigns all columns in
 * declaration order; the no-argument one leaves them all null.
 */
package com.sydato.android.guide;

/**
 * Entity mapped to table "guidebook_event".
 */
public class GuideEvent {

    /**
     * Nullable like every field here; the no-argument constructor leaves it null.
     */
    private Long id;
    private Integer guideId;
    private String importId;
    private String name;
    private String description;
    private String imageString;
    /**
     * Each Boolean field has three states: true, false, or null when unset. Unboxing a null one
     * into a boolean throws NullPointerException.
     */
    private Boolean allowRating;
    private Boolean allowAdd;
    private Boolean deleted;
    private String lastUpdatedString;
    private String locationString;
    private String linkString;
    /**
     * Start and end are held as text; this class does not compare or parse them.
     */
    private String localStartTimeString;
    private String localEndTimeString;
    /**
     * A single String rather than a list; any splitting into separate tracks happens outside this
     * class.
     */
    private String tracks;
    private Integer rank;
    private Boolean allDay;
    /**
     * With maxCapacity 50 and registeredAttendees 48, maxCapacity - registeredAttendees
     * auto-unboxes to 2; if either field is null, the same expression throws NullPointerException.
     */
    private Integer maxCapacity;
    private Integer registeredAttendees;
    private Boolean waitlist;
    private Boolean requireLogin;
    private String localRegistrationStartTimeString;

    /**
     * Marked transient, so serialization skips it. It is not among the constructor's columns and
     * is set only through __setDaoSession.
     */
    private transient DaoSession daoSession;

    /**
     * Leaves every field null.
     */
    public GuideEvent() {
    }

    /**
     * Parameters are assigned in declaration order. Many neighbours share a type (String, Boolean,
     * Integer), so swapped arguments compile but land in the wrong fields.
     */
    public GuideEvent(Long id, Integer guideId, String importId, String name, String description, String imageString, Boolean allowRating, Boolean allowAdd, Boolean deleted, String lastUpdatedString, String locationString, String linkString, String localStartTimeString, String localEndTimeString, String tracks, Integer rank, Boolean allDay, Integer maxCapacity, Integer registeredAttendees, Boolean waitlist, Boolean requireLogin, String localRegistrationStartTimeString) {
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
        this.localStartTimeString = localStartTimeString;
        this.localEndTimeString = localEndTimeString;
        this.tracks = tracks;
        this.rank = rank;
        this.allDay = allDay;
        this.maxCapacity = maxCapacity;
        this.registeredAttendees = registeredAttendees;
        this.waitlist = waitlist;
        this.requireLogin = requireLogin;
        this.localRegistrationStartTimeString = localRegistrationStartTimeString;
    }

    /**
     * Binds this entity to a session; because the field is transient, a serialized copy comes back
     * unbound.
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

    /**
     * Returns the stored Boolean unchanged, so a check like if (event.getAllowRating()) throws
     * when the value is null.
     */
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

    /**
     * Null here is neither true nor false; a caller testing deletion must decide how to treat it
     * before unboxing.
     */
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

    public String getLocalStartTimeString() {
        return localStartTimeString;
    }

    public void setLocalStartTimeString(String localStartTimeString) {
        this.localStartTimeString = localStartTimeString;
    }

    public String getLocalEndTimeString() {
        return localEndTimeString;
    }

    public void setLocalEndTimeString(String localEndTimeString) {
        this.localEndTimeString = localEndTimeString;
    }

    public String getTracks() {
        return tracks;
    }

    public void setTracks(String tracks) {
        this.tracks = tracks;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Boolean getAllDay() {
        return allDay;
    }

    public void setAllDay(Boolean allDay) {
        this.allDay = allDay;
    }

    /**
     * May return null when no capacity was stored; compare against null before doing arithmetic
     * with it.
     */
    public Integer getMaxCapacity() {
        return maxCapacity;
    }

    public void setMaxCapacity(Integer maxCapacity) {
        this.maxCapacity = maxCapacity;
    }

    public Integer getRegisteredAttendees() {
        return registeredAttendees;
    }

    public void setRegisteredAttendees(Integer registeredAttendees) {
        this.registeredAttendees = registeredAttendees;
    }

    public Boolean getWaitlist() {
        return waitlist;
    }

    public void setWaitlist(Boolean waitlist) {
        this.waitlist = waitlist;
    }

    public Boolean getRequireLogin() {
        return requireLogin;
    }

    public void setRequireLogin(Boolean requireLogin) {
        this.requireLogin = requireLogin;
    }

    /**
     * Returned as stored text, like the start and end times, with no conversion.
     */
    public String getLocalRegistrationStartTimeString() {
        return localRegistrationStartTimeString;
    }

    public void setLocalRegistrationStartTimeString(String localRegistrationStartTimeString) {
        this.localRegistrationStartTimeString = localRegistrationStartTimeString;
    }
}
