/*
 * Locates a guide's files under one root directory and lazily parses its summary. Paths are only
 * built, and isValid is the one check against the disk.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.net.Uri;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * A guide on disk: a directory holding summary.json, the guide database guide.db and media files.
 */
public class GuideBundle {
    public static final String SUMMARY_FILE = "summary.json";
    public static final String DATABASE_FILE = "guide.db";

    private final File mRoot;
    private GuideSummary mSummary;

    public static File getGuideBundleRootDirectory(String productIdentifier, Context context) {
        // Each guide lives in files/guides/<productIdentifier>, so the identifier must work as a
        // single directory name.
        return new File(new File(context.getFilesDir(), "guides"), productIdentifier);
    }

    public GuideBundle(File root) {
        mRoot = root;
    }

    public File getRootDirectory() {
        return mRoot;
    }

    public File getFile(String name) {
        return new File(mRoot, name);
    }

    public Uri getFileUri(String name) {
        return Uri.fromFile(getFile(name));
    }

    public File getDatabaseFile() {
        return getFile(DATABASE_FILE);
    }

    public boolean isValid() {
        // isFile fails for a directory of that name as well as for a missing file.
        return getFile(SUMMARY_FILE).isFile() && getDatabaseFile().isFile();
    }

    /**
     * The parsed summary.json, or null when it cannot be read.
     */
    public synchronized GuideSummary getSummary() {
        // A failed read leaves the cache null, so the next call tries again; synchronized keeps
        // two threads from parsing at once.
        if (mSummary == null) {
            try {
                mSummary = GuideSummary.fromJson(FileUtils.readFileToString(getFile(SUMMARY_FILE), "UTF-8"));
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        return mSummary;
    }
}
