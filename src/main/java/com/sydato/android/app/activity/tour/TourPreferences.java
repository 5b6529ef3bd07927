package com.sydato.android.app.activity.tour;

import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * A user's progress through a guide's tours: the rank of the current stop (negative when the tour
 * was never started) and the chosen media track. Kept in a small file in the guide's bundle.
 */
public class TourPreferences {

    private static final String FILE_NAME = "tour_preferences.properties";

    public float getCurrentStopPosition(String productIdentifier, long tourId) {
        return Float.parseFloat(load(productIdentifier).getProperty(tourId + ".stop", "-1"));
    }

    public long getCurrentMediaTrack(String productIdentifier, long tourId) {
        return Long.parseLong(load(productIdentifier).getProperty(tourId + ".track", "-1"));
    }

    /**
     * Stores the current stop's rank and the track; a negative position marks the tour as not
     * started.
     */
    public synchronized void setProgress(String productIdentifier, long tourId, float stopPosition, long trackId) {
        File file = getFile(productIdentifier);
        if (file == null) {
            return;
        }
        Properties properties = load(productIdentifier);
        properties.setProperty(tourId + ".stop", Float.toString(stopPosition));
        properties.setProperty(tourId + ".track", Long.toString(trackId));
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                properties.store(out, null);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Properties load(String productIdentifier) {
        Properties properties = new Properties();
        File file = getFile(productIdentifier);
        if (file != null && file.isFile()) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    properties.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return properties;
    }

    private File getFile(String productIdentifier) {
        Guide guide = GuideSet.get().get(productIdentifier);
        return guide != null ? guide.getBundle().getFile(FILE_NAME) : null;
    }
}
