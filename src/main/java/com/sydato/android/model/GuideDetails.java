/*
 * Carries one guide's listing data, either built empty and filled through setters or made with
 * just an id, a product identifier and a name. It is plain state with no logic: dates stay as
 * strings, and the venue is a whole GuideVenue object rather than a venue id.
 */
package com.sydato.android.model;

import com.sydato.android.guide.GuideVenue;

/**
 * A guide as the discovery list describes it, before it is downloaded.
 */
public class GuideDetails {
    private Long id;
    private Long ownerId;
    private String productIdentifier;
    private String name;
    private String description;
    private String icon;
    private String cover;
    /**
     * Dates are kept as text exactly as set; nothing here parses or checks their format, or checks
     * that the end follows the start.
     */
    private String startDate;
    private String endDate;
    /**
     * Holds the GuideVenue object itself, so the venue's name, address and coordinates come with
     * the guide.
     */
    private GuideVenue venue;

    public GuideDetails() {
    }

    /**
     * Leaves ownerId, description, icon, cover, dates and venue null until their setters are
     * called.
     */
    public GuideDetails(Long id, String productIdentifier, String name) {
        this.id = id;
        this.productIdentifier = productIdentifier;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public GuideVenue getVenue() {
        return venue;
    }

    public void setVenue(GuideVenue venue) {
        this.venue = venue;
    }
}
