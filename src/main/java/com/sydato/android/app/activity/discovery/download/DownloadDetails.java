package com.sydato.android.app.activity.discovery.download;

import com.sydato.android.model.GuideDetails;

/**
 * What the download screen works from: a guide's details (when they were passed) with the guide id,
 * redeem code and launch URI of the screen's intent.
 */
public class DownloadDetails extends GuideDetails {

    private String code;
    private String launchUri;

    public void transferFrom(GuideDetails details) {
        setId(details.getId());
        setOwnerId(details.getOwnerId());
        setProductIdentifier(details.getProductIdentifier());
        setName(details.getName());
        setDescription(details.getDescription());
        setIcon(details.getIcon());
        setCover(details.getCover());
        setStartDate(details.getStartDate());
        setEndDate(details.getEndDate());
        setVenue(details.getVenue());
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLaunchUri() {
        return launchUri;
    }

    public void setLaunchUri(String launchUri) {
        this.launchUri = launchUri;
    }
}
