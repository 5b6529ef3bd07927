package com.sydato.android.network;

/**
 * A guide download as GuideDownloadAdapter runs it. Its Listener hears on the main thread how the
 * download goes; ownerId is -1 when the guide names no owner.
 */
public class DownloadGuide {

    public interface Listener {
        void onDownloadStarted(String productIdentifier, long guideId, long ownerId);

        void onDownloadFinished(String productIdentifier, long guideId);

        void onDownloadError(String productIdentifier, long guideId, String message);

        void onDownloadCancelled(String productIdentifier, long guideId, long ownerId);
    }
}
