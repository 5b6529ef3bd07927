/*
 * Tracks tour audio downloads in two steps. enqueueAudioDownload parks a partly built event
 * holding the guide, tour and track ids in AnalyticsTrackerUtil's enqueued events.
 * trackAudioDownload later removes that event, adds the outcome and sends it. Both methods use the
 * same fixed key.
 */
package com.sydato.android.app.activity.tour;

import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.util.AnalyticsTrackerUtil;

/**
 * Analytics of tour audio downloads: a download is enqueued with its guide, tour and track, and
 * tracked with its outcome when it ends.
 */
public class TourMetrics {

    private static final String AUDIO_DOWNLOAD = "tour_audio_download";

    public void enqueueAudioDownload(long guideId, long tourId, long trackId) {
        AnalyticsTrackerUtil.enqueueTrackingEvent(AUDIO_DOWNLOAD, new TrackerEventBuilder()
                .setEvent(AUDIO_DOWNLOAD)
                .addProperty("guide_id", guideId)
                .addProperty("tour_id", tourId)
                .addProperty("track_id", trackId)
                .build());
    }

    public void trackAudioDownload(boolean success, float progress, long bytes, boolean cancelled) {
        // When nothing was enqueued, a bare event is built so the outcome is still tracked, only
        // without guide, tour and track ids.
        TrackerEvent event = AnalyticsTrackerUtil.ENQUEUED_EVENTS.remove(AUDIO_DOWNLOAD);
        if (event == null) {
            event = new TrackerEventBuilder().setEvent(AUDIO_DOWNLOAD).build();
        }
        event.addProperty("success", success)
                .addProperty("progress", progress)
                .addProperty("bytes", bytes)
                .addProperty("cancelled", cancelled);
        AnalyticsTrackerUtil.trackEvent(event);
    }
}
