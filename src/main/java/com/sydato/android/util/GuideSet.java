/*
 * Keeps a process-wide list of installed guides. initialize scans the guides directory, builds a
 * fresh set from the valid bundles and then swaps it in, so readers never see a half-built set;
 * get returns the current set. Lookups, additions and iteration lock on the set, and iteration
 * walks a copy of the list.
 */
package com.sydato.android.util;

import android.content.Context;

import com.sydato.android.persistence.GuideBundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The guides on this device: each valid bundle under <filesDir>/guides/.
 */
public class GuideSet implements Iterable<Guide> {
    /**
     * Starts empty, so lookups made before initialize find nothing instead of failing.
     */
    private static GuideSet sInstance = new GuideSet();

    private final List<Guide> mGuides = new ArrayList<>();

    public static synchronized void initialize(Context context) {
        GuideSet set = new GuideSet();
        // listFiles returns null when the directory is missing or unreadable, which leaves the new
        // set empty.
        File[] dirs = new File(context.getFilesDir(), "guides").listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                GuideBundle bundle = new GuideBundle(dir);
                // Plain files, invalid bundles and bundles without a summary are skipped.
                if (dir.isDirectory() && bundle.isValid() && bundle.getSummary() != null) {
                    set.mGuides.add(new Guide(bundle, context));
                }
            }
        }
        sInstance = set;
    }

    public static synchronized GuideSet get() {
        return sInstance;
    }

    public synchronized Guide get(String productIdentifier) {
        for (Guide guide : mGuides) {
            // The first match wins, and guides without a product identifier never match.
            if (guide.getProductIdentifier() != null && guide.getProductIdentifier().equals(productIdentifier)) {
                return guide;
            }
        }
        return null;
    }

    public synchronized Guide getDownloadedWithId(int guideId) {
        for (Guide guide : mGuides) {
            if (guide.getGuideId() == guideId) {
                return guide;
            }
        }
        return null;
    }

    public boolean contains(int guideId) {
        return getDownloadedWithId(guideId) != null;
    }

    /**
     * Adds an installed download, replacing a guide with the same product identifier.
     */
    public synchronized void add(Guide guide) {
        // Replacing by product identifier keeps at most one guide per identifier among guides
        // added this way.
        Guide old = get(guide.getProductIdentifier());
        if (old != null) {
            mGuides.remove(old);
        }
        mGuides.add(guide);
    }

    public synchronized int size() {
        return mGuides.size();
    }

    @Override
    public synchronized Iterator<Guide> iterator() {
        // Iterating over a snapshot lets callers loop without holding the lock, and concurrent add
        // calls do not disturb the loop.
        return new ArrayList<>(mGuides).iterator();
    }
}
