/*
 * Works out which tour media still has to be fetched and gives local URIs for media already stored
 * in the guide bundle for guideKey. Both public methods turn a media URL into a file name with
 * getFileNameFromURL, then look that name up in the GuideBundle that GuideBundleFactory returns
 * for the context.
 */
package com.sydato.android.app.activity.tour.media;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.sydato.android.app.activity.tour.TourPersistence;
import com.sydato.android.guide.GuideTourMedia;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TourMediaFileManager {

    private final String guideKey;
    private final TourPersistence tourPersistence;

    public TourMediaFileManager(String guideKey, TourPersistence tourPersistence) {
        this.guideKey = guideKey;
        this.tourPersistence = tourPersistence;
    }
    
    /**
     * Returns the URLs, unchanged, of the tour's media that have no existing file in the bundle,
     * in the order the persistence layer lists them; entries with an empty URL are skipped.
     */
    public List<String> getRequiredMedia(Context context, long tourId, long trackId) {
        List<GuideTourMedia> tourMedia = tourPersistence.getTourMedia(tourId, trackId);
        List<String> files = new ArrayList<>();

        GuideBundle guideBundle = GuideBundleFactory.get(guideKey, context);

        for (GuideTourMedia media : tourMedia) {
            String url = media.getMedia();
            String fileName = getFileNameFromURL(url);
            if (!TextUtils.isEmpty(url)) {
                // checks if media is locally available in the guide bundle
                File mediaFile = guideBundle.getFile(fileName);
                if (mediaFile == null || !mediaFile.exists()) {
                    files.add(url);
                }
            }
        }

        return files;
    }
    
    /**
     * Returns null for a null media, for a URL that gives no file name, or whatever the bundle
     * returns for that name.
     */
    public Uri getMediaFileUri(Context context, GuideTourMedia media) {
        String fileName = null;
        if (media != null) {
            String url = media.getMedia();
            fileName = getFileNameFromURL(url);
        }

        Uri fileUri = null;

        GuideBundle guideBundle = GuideBundleFactory.get(guideKey, context);

        if (!TextUtils.isEmpty(fileName)) {
            fileUri = guideBundle.getFileUri(fileName);
        }

        return fileUri;
    }

    /**
     * Gives null for any string URLUtil does not accept as a URL; otherwise the name is guessed
     * from the URL alone, since no content disposition or MIME type is passed.
     */
    private String getFileNameFromURL(String url) {
        String fileName = null;
        if (URLUtil.isValidUrl(url)) {
            fileName = URLUtil.guessFileName(url, null, null);
        }
        return fileName;
    }

}
