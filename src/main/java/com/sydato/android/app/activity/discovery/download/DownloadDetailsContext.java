package com.sydato.android.app.activity.discovery.download;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import com.sydato.android.model.GuideDetails;

/**
 * The download screen's context for the views of its layout: its base is DownloadDetailsActivity,
 * and it holds the screen's DownloadDetails.
 */
public class DownloadDetailsContext extends ContextWrapper {

    private final DownloadDetails mDetails;
    private final boolean mDetailsProvided;

    public DownloadDetailsContext(Context base, DownloadDetails details, boolean detailsProvided) {
        super(base);
        mDetails = details;
        mDetailsProvided = detailsProvided;
    }

    public long getId() {
        return mDetails.getId();
    }

    public String getCode() {
        return mDetails.getCode();
    }

    public String getLaunchUri() {
        return mDetails.getLaunchUri();
    }

    /** The details passed to the screen, or null when it only has a guide id or a redeem code. */
    public GuideDetails getDownloadDetails() {
        return mDetailsProvided ? mDetails : null;
    }

    /** Takes the details the server gave for the screen's guide id or redeem code. */
    public void setServerDetails(GuideDetails details) {
        mDetails.transferFrom(details);
    }

    /** An inflater whose views get this context. */
    public LayoutInflater wrap(LayoutInflater inflater) {
        return inflater.cloneInContext(this);
    }
}
