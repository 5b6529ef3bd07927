/*
 * Downloads media URLs in a progress dialog and reports the result to a listener. show copies the
 * URL list, resets the counters, shows the dialog and queues a DownloadTask that fetches each URL
 * in turn into the guide's bundle root. The background thread writes progress and byte counts into
 * volatile fields and posts dialog updates to the main looper. The task field links the two sides:
 * cancelDownload clears it before reporting, and onPostExecute reports only while its task is
 * still current. As a result, a cancelled download does not also report completion or error.
 */
package com.sydato.android.app.activity.tour.media;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.URLUtil;

import com.sydato.android.R;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.model.GuideParams;
import com.sydato.android.network.Task;
import com.sydato.android.rest.RestClient;
import com.sydato.android.util.Guide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads media URLs into the bundle of the hosting activity's guide (GuideParams extras),
 * showing the progress, and reports completion, error and cancel to its listener. URLs on the
 * placeholder API host are fetched from the configured host (Settings.getAPIHost).
 */
public class DownloadMediaDialogFragment extends DialogFragment {

    /**
     * progress values are the overall fraction from 0 to 1 across all URLs; byte counts are summed
     * over all files.
     */
    public interface DialogProgressListener {
        void onError(float progress, long bytesDownloaded);

        void onComplete(long bytesDownloaded);

        void onCancelled(float progress, long bytesDownloaded);
    }

    private static final String TAG = "DownloadMediaDialog";

    /**
     * Main-looper handler through which the download thread updates the dialog.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DialogProgressListener listener;
    private DownloadTask task;
    /**
     * Volatile because the download thread writes these fields while the main thread reads them
     * for the dialog and the listener.
     */
    private volatile float progress;
    private volatile long bytesDownloaded;

    public static DownloadMediaDialogFragment newInstance() {
        return new DownloadMediaDialogFragment();
    }

    public void setDialogProgressListener(DialogProgressListener listener) {
        this.listener = listener;
    }

    public void show(FragmentActivity activity, List<String> urls) {
        // The hosting activity must carry GuideParams extras naming a guide; a null guide throws
        // when its bundle is read below.
        Guide guide = new GuideParams(activity.getIntent().getExtras()).getGuide();
        progress = 0;
        bytesDownloaded = 0;
        show(activity.getSupportFragmentManager(), TAG);
        // The API host is read here on the calling thread and handed to the task, so the task
        // needs no Context.
        task = new DownloadTask(new ArrayList<>(urls), guide.getBundle().getRootDirectory(), Settings.getAPIHost(activity));
        task.queue();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Progress is shown as an integer percent; publishProgress scales the fraction by 100.
        dialog.setMax(100);
        dialog.setMessage(getString(R.string.DOWNLOADING_AUDIO));
        // Both the Cancel button and a dialog cancel, through onCancel, end in cancelDownload.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                cancelDownload();
            }
        });
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        cancelDownload();
    }

    private void cancelDownload() {
        // The null check makes repeat calls, such as button then onCancel, and calls after
        // completion do nothing. Clearing task before notifying stops onPostExecute from reporting
        // as well.
        if (task != null) {
            task.cancel();
            task = null;
            if (listener != null) {
                listener.onCancelled(progress, bytesDownloaded);
            }
        }
    }

    private void finishDownload(boolean success) {
        task = null;
        // Allows state loss because the result can arrive after the activity has saved its state.
        dismissAllowingStateLoss();
        if (listener == null) {
            return;
        }
        if (success) {
            listener.onComplete(bytesDownloaded);
        } else {
            listener.onError(progress, bytesDownloaded);
        }
    }

    /**
     * The posted runnable reads the fields when it runs rather than this call's arguments, so
     * several posts may show the same latest value.
     */
    private void publishProgress(float fraction, long bytes) {
        progress = fraction;
        bytesDownloaded = bytes;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getDialog() instanceof ProgressDialog) {
                    ((ProgressDialog) getDialog()).setProgress((int) (progress * 100));
                }
            }
        });
    }

    private class DownloadTask extends Task<Boolean> {
        private final List<String> urls;
        private final File directory;
        private final String apiHost;

        DownloadTask(List<String> urls, File directory, String apiHost) {
            this.urls = urls;
            this.directory = directory;
            this.apiHost = apiHost;
        }

        @Override
        protected Boolean execute() throws Cancelled {
            long bytes = 0;
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.get(i);
                // The local name is guessed from the original URL. Data goes to a ".part" sibling
                // that is renamed only after the full body is read, so a partial file never
                // appears under the final name.
                File file = new File(directory, URLUtil.guessFileName(url, null, null));
                File partial = new File(directory, file.getName() + ".part");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(
                            url.replace(RestClient.BASE_URL_DEFAULT, apiHost)).openConnection();
                    // Any status other than 200 fails the whole batch; files already finished stay
                    // on disk.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return false;
                    }
                    // getContentLength is -1 when unknown; the file's share of progress then stays
                    // at 0 until the file ends.
                    long length = connection.getContentLength();
                    long fileBytes = 0;
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(partial);
                    try {
                        byte[] buffer = new byte[8192];
                        // Ends when read returns -1. Cancellation is checked before each write, so
                        // a cancel takes effect within one buffer.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            if (isCancelled()) {
                                throw new Cancelled();
                            }
                            out.write(buffer, 0, n);
                            fileBytes += n;
                            bytes += n;
                            // Example: the second of 4 URLs (i = 1) at 500 of 1000 bytes gives (1
                            // + 0.5) / 4 = 0.375, shown as 37%.
                            publishProgress((i + (length > 0 ? fileBytes / (float) length : 0f)) / urls.size(), bytes);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    // A failed rename ends the batch as an error.
                    if (!partial.renameTo(file)) {
                        return false;
                    }
                    publishProgress((i + 1f) / urls.size(), bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    // Runs on every path, including cancellation. After a successful rename the
                    // .part file no longer exists; otherwise this removes the leftover.
                    partial.delete();
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute() {
            // Only the current task reports; a cancelled one was already cleared from task by
            // cancelDownload.
            if (task == this) {
                finishDownload(Boolean.TRUE.equals(getResult()));
            }
        }
    }
}
