/*
 * Estimates how long is left in a tour in milliseconds and formats such a value as text.
 * getTimeRemaining adds the audio length of each stop from the current one to the end of tourStops
 * to a walking time derived from the remaining distance. Audio length is read from the resolved
 * media file when the media is downloadable, and falls back to a fixed estimate when it can't be
 * read or no media exists. intervalToHumanReadableTime then turns the millisecond total into day,
 * hour and minute phrases from string resources.
 */
package com.sydato.android.app.activity.tour;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.sydato.android.R;
import com.sydato.android.app.activity.tour.media.TourMediaFileManager;
import com.sydato.android.guide.GuideTourMedia;
import com.sydato.android.guide.GuideTourStop;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TourTimeCalculator {

    /**
     * Divisor that turns a remaining distance into milliseconds of walking, so the result can be
     * added to audio durations; for example a distance of 140 becomes 140 / 0.0014 = 100000 ms.
     */
    private static final double WALKING_SPEED = 0.0014;

    /**
     * Fallback in milliseconds (2 * 60 * 1000 = 120000) for a stop with no media record or a
     * downloadable file whose duration can't be read.
     */
    private static final long APPROXIMATE_MEDIA_DURATION = 2 * 60 * 1000; // approximately 2 minutes

    private final List<GuideTourStop> tourStops;
    private final TourPersistence tourPersistence;
    private final TourMediaFileManager mediaFileManager;

    public TourTimeCalculator(TourPersistence tourPersistence, String productIdentifier, List<GuideTourStop> tourStops) {
        this.tourStops = tourStops;
        this.tourPersistence = tourPersistence;
        // The calculator builds its own file manager from the same persistence so media Uris
        // resolve against the same stored data.
        this.mediaFileManager = new TourMediaFileManager(productIdentifier, tourPersistence);
    }

    public long getTimeRemaining(Context context, int currentStopPosition, double distanceRemaining) {
        long timeRemaining = 0;

        // An out-of-range position becomes -1, which fails the loop's i >= 0 test, so only walking
        // time is returned.
        int stopPosition = (currentStopPosition < 0 || currentStopPosition >= tourStops.size()) ? -1 : currentStopPosition;

        // Sums every stop from the current one to the last, including the current stop itself.
        for (int i = stopPosition; i >= 0 && i < tourStops.size(); i++) {
            GuideTourStop tourStop = tourStops.get(i);
            GuideTourMedia media = this.tourPersistence.getTourMediaByTour(tourStop.getTourId(), tourStop.getId(), false);
            long time = calculateAudioDuration(context, media);
            timeRemaining += time;
        }
        // The double quotient is truncated to long by the compound assignment, dropping any
        // fraction of a millisecond.
        timeRemaining += distanceRemaining / WALKING_SPEED;
        return timeRemaining;
    }

    /**
     * Non-positive input yields "0"; otherwise days, hours and minutes are each appended only when
     * at least one, separated by ", ", and seconds are discarded.
     */
    public String intervalToHumanReadableTime(Context context, long timeRemaining) {
        String result;
        if (timeRemaining <= 0) {
            result = "0";
        } else {
            // Each unit is peeled off before the next is computed: 90061000 ms gives 1 day,
            // leaving 3661000, then 1 hour, leaving 61000, then 1 minute.
            long days = TimeUnit.MILLISECONDS.toDays(timeRemaining);
            timeRemaining -= TimeUnit.DAYS.toMillis(days);
            long hours = TimeUnit.MILLISECONDS.toHours(timeRemaining);
            timeRemaining -= TimeUnit.HOURS.toMillis(hours);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(timeRemaining);

            StringBuilder sb = new StringBuilder();

            if (days >= 1) {
                sb.append(shouldPluralize(days) ? context.getString(R.string.DAYS_SPAN_OTHER, days) :
                        context.getString(R.string.DAYS_SPAN_ONE, days));
                sb.append(", ");
            }
            if (hours >= 1) {
                sb.append(shouldPluralize(hours) ? context.getString(R.string.EVENT_REMINDER_HOURS_OTHER, hours).toLowerCase() :
                        context.getString(R.string.EVENT_REMINDER_HOURS_ONE, hours).toLowerCase());
                sb.append(", ");
            }
            if (minutes >= 1) {
                String minutesStr;
                if (hours >= 1) {
                    // With hours present the TIME_MIN/TIME_MINS forms are used; without hours the
                    // lowercased reminder forms are used instead.
                    minutesStr = shouldPluralize(minutes) ? context.getString(R.string.TIME_MINS, minutes) :
                            context.getString(R.string.TIME_MIN, minutes);
                } else {
                    minutesStr = shouldPluralize(minutes) ? context.getString(R.string.EVENT_REMINDER_MINUTES_OTHER, minutes).toLowerCase() :
                            context.getString(R.string.EVENT_REMINDER_MINUTES_ONE, minutes).toLowerCase();
                }
                sb.append(minutesStr);
            } else if (sb.length() >= 2) {
                // drop the trailing separator, comma and space
                sb.delete(sb.length() - 2, sb.length());
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * Counts above 1 take the plural resource and a count of exactly 1 takes the singular one.
     */
    private boolean shouldPluralize(long val) {
        return Math.round(val) > 1;
    }

    private long calculateAudioDuration(Context context, GuideTourMedia media) {
        long duration = 0L;
        if (media != null) {
            // A media entry tied to a stop point, or flagged to play en route, counts as not
            // downloadable and adds 0; a null en-route flag is treated as false.
            final boolean downloadable = media.getTourStopPointId() == null && !(media.getPlaysEnroute() != null && media.getPlaysEnroute());
            if (downloadable) {
                Uri audioUri = mediaFileManager.getMediaFileUri(context, media);
                duration = calculateDurationFromUri(context, audioUri);
                // A zero or failed read from the file falls back to the fixed estimate so the stop
                // still adds time.
                if (duration <= 0) {
                    duration = APPROXIMATE_MEDIA_DURATION;
                }
            }
        } else {
            // A stop with no media record is still assumed to take the fixed estimate.
            duration = APPROXIMATE_MEDIA_DURATION;
        }
        return duration;
    }

    /**
     * Returns 0 for a null Uri or when the data source or the duration metadata can't be read,
     * leaving the caller to apply its fallback.
     */
    private long calculateDurationFromUri(Context context, Uri audioUri) {
        long duration = 0L;
        if (audioUri != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, audioUri);
                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // A missing duration makes parseLong throw NumberFormatException, which is caught
                // below and leaves duration at 0.
                duration = Long.parseLong(durationStr);
            } catch (NumberFormatException ignored) {
            } catch (IllegalArgumentException ignored) {
            } finally {
                // The retriever is released in every case, including after a parse or data-source
                // failure.
                try { retriever.release(); } catch (java.io.IOException ignored) { }
            }
        }
        return duration;
    }
}
