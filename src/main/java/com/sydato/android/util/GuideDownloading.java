package com.sydato.android.util;

/** A guide being downloaded: how much of it is saved (0..1) and its size in bytes. */
public class GuideDownloading {

    private final String mProductIdentifier;
    private float mDownloaded;
    private long mSize;

    public GuideDownloading(String productIdentifier, int guideId, String name, long ownerId) {
        mProductIdentifier = productIdentifier;
    }

    public String getProductIdentifier() {
        return mProductIdentifier;
    }

    public float getDownloaded() {
        return mDownloaded;
    }

    public void setDownloaded(float downloaded) {
        mDownloaded = downloaded;
    }

    public void setSize(long size) {
        mSize = size;
    }
}
