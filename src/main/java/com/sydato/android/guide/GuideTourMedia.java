/*
 * Holds one tour media row: an id, three nullable Long fields named trackId, tourStopId and
 * tourStopPointId, a playsEnroute flag and a media string, each with a plain getter and setter.
 * The class does not require any of the three Long fields to be set or check them against each
 * other. GuideTourMediaDao stores each null as SQL NULL.
 */
package com.sydato.android.guide;

/**
 * Entity mapped to table "guidebook_tourmedia".
 */
public class GuideTourMedia {

    private Long id;
    private Long trackId;
    private Long tourStopId;
    private Long tourStopPointId;
    /**
     * playsEnroute is boxed and can be true, false or null. GuideTourMediaDao stores it as INTEGER
     * 1 or 0 and keeps null as NULL.
     */
    private Boolean playsEnroute;
    private String media;

    public GuideTourMedia() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTrackId() {
        return trackId;
    }

    public void setTrackId(Long trackId) {
        this.trackId = trackId;
    }

    public Long getTourStopId() {
        return tourStopId;
    }

    public void setTourStopId(Long tourStopId) {
        this.tourStopId = tourStopId;
    }

    public Long getTourStopPointId() {
        return tourStopPointId;
    }

    public void setTourStopPointId(Long tourStopPointId) {
        this.tourStopPointId = tourStopPointId;
    }

    public Boolean getPlaysEnroute() {
        return playsEnroute;
    }

    public void setPlaysEnroute(Boolean playsEnroute) {
        this.playsEnroute = playsEnroute;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }
}
