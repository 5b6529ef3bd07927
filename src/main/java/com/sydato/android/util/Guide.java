/*
 * Wraps one downloaded guide bundle. The summary is read once at construction and supplies the id,
 * owner, product identifier and name. The database is created on the first getDatabase call and
 * reused after that.
 */
package com.sydato.android.util;

import android.content.Context;

import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.persistence.GuideSummary;

/**
 * A downloaded guide: its bundle on disk, its summary and its database.
 */
public class Guide {
    private final GuideBundle mBundle;
    private final GuideSummary mSummary;
    private GuideDatabase mDatabase;

    public Guide(GuideBundle bundle, Context context) {
        mBundle = bundle;
        mSummary = bundle.getSummary();
    }

    public int getGuideId() {
        return mSummary.id;
    }

    public int getOwnerId() {
        return mSummary.ownerId;
    }

    public String getProductIdentifier() {
        return mSummary.productIdentifier;
    }

    public String getName() {
        return mSummary.name;
    }

    public GuideSummary getSummary() {
        return mSummary;
    }

    public GuideBundle getBundle() {
        return mBundle;
    }

    /**
     * Synchronized so that concurrent first calls create only one GuideDatabase for this guide.
     */
    public synchronized GuideDatabase getDatabase(Context context) {
        if (mDatabase == null) {
            mDatabase = new GuideDatabase(mBundle.getDatabaseFile());
        }
        return mDatabase;
    }

    /**
     * The path of the guide's database file, which also holds its attendees.
     */
    public String getAppDatabasePath() {
        // Asks the bundle for the file on each call, without opening the database.
        return mBundle.getDatabaseFile().getAbsolutePath();
    }
}
