/*
 * Runs one guide download on Task's parallel pool and reports back through the main thread. The
 * steps are fetching details only when none were given, then the size, then saving the bundle to a
 * cache zip, then installing; the zip is deleted whatever the outcome. Cancelling sets a flag that
 * is checked per saved chunk and again before install, and it surfaces as a CancellationException.
 */
package com.sydato.android.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sydato.android.app.activity.discovery.download.DownloadDetails;
import com.sydato.android.messaging.event.GuideSaveProgress;
import com.sydato.android.messaging.event.GuideSizeReceived;
import com.sydato.android.model.GuideDetails;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.CancellationException;

import de.greenrobot.event.EventBus;

/**
 * Downloads a guide in the background: its details (unless given), its bundle's size (posted as
 * GuideSizeReceived), the bundle (GuideSaveProgress as it is saved), then installs it with
 * GuideBundleFactory and adds it to GuideSet. The listener is called on the main thread; after
 * cancelDownload it hears only onDownloadCancelled.
 */
public class GuideDownloadAdapter {

    /**
     * The kinds of listener call that notifyListener posts; any value other than the first three
     * is delivered as onDownloadCancelled.
     */
    private static final int STARTED = 0;
    private static final int FINISHED = 1;
    private static final int ERROR = 2;
    private static final int CANCELLED = 3;

    private final Context mContext;
    private final GuideDownloadBuilder mBuilder;
    private final GuideDetails mDetails;
    /**
     * Posting through a main-looper handler lets download() run on a background thread while the
     * listener is still called on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private DownloadGuide.Listener mListener;
    /**
     * Volatile because cancelDownload writes it on the caller's thread while the background
     * download and the posted runnables read it.
     */
    private volatile boolean mCancelled;

    public GuideDownloadAdapter(Context context, GuideDetails details) {
        this(context, builderFor(details, context), details);
    }

    /** The details of a private guide carry the redeem code that its download needs. */
    private static GuideDownloadBuilder builderFor(GuideDetails details, Context context) {
        // Only DownloadDetails can carry a code; other details, or an empty code, pick the public
        // builder keyed by the guide id.
        String code = details instanceof DownloadDetails ? ((DownloadDetails) details).getCode() : null;
        return TextUtils.isEmpty(code) ? new PublicGuideDownloadBuilder(details.getId().intValue(), context)
                : new PrivateGuideDownloadBuilder(code, context);
    }

    public GuideDownloadAdapter(Context context, GuideDownloadBuilder builder) {
        this(context, builder, null);
    }

    private GuideDownloadAdapter(Context context, GuideDownloadBuilder builder, GuideDetails details) {
        // Keeping the application context means no activity is held while the background download
        // runs.
        mContext = context.getApplicationContext();
        mBuilder = builder;
        mDetails = details;
    }

    public void setDownloadListener(DownloadGuide.Listener listener) {
        mListener = listener;
    }

    public void requestDownload() {
        new Task<Void>() {
            @Override
            protected Void execute() {
                download();
                return null;
            }
        }.queue();
    }

    public void cancelDownload() {
        mCancelled = true;
    }

    private void download() {
        GuideDetails details = mDetails;
        // With no details given, productIdentifier stays null, and that is what makes download()
        // ask the builder for details first; the ids start at -1 so a failure before then still
        // reports.
        String productIdentifier = details != null ? details.getProductIdentifier() : null;
        long guideId = details != null ? details.getId() : -1;
        long ownerId = -1;
        File zip = null;
        try {
            if (productIdentifier == null) {
                details = mBuilder.requestDetails();
                productIdentifier = details.getProductIdentifier();
                guideId = details.getId();
            }
            // The owner id is -1 when the details name no owner.
            ownerId = details.getOwnerId() != null ? details.getOwnerId() : -1;
            notifyListener(STARTED, productIdentifier, guideId, ownerId, null);
            long size = mBuilder.requestBundleSize(guideId);
            EventBus.getDefault().post(new GuideSizeReceived(productIdentifier, size));
            // The zip goes in the app's cache directory under the product identifier, and the
            // finally block removes it after install, failure or cancel.
            zip = new File(mContext.getCacheDir(), productIdentifier + ".zip");
            save(mBuilder.openBundle(guideId), zip, productIdentifier, size);
            // Checked again after saving so that a cancel during the last chunk, or after the
            // loop, does not go on to install.
            checkCancelled();
            GuideBundle bundle = GuideBundleFactory.createFromZip(productIdentifier, zip, mContext);
            // A zip missing summary.json or guide.db is reported through onDownloadError instead
            // of being added to GuideSet.
            if (!bundle.isValid()) {
                throw new IOException("The bundle of " + productIdentifier + " is not a valid guide.");
            }
            GuideSet.get().add(new Guide(bundle, mContext));
            notifyListener(FINISHED, productIdentifier, guideId, ownerId, null);
        } catch (CancellationException e) {
            notifyListener(CANCELLED, productIdentifier, guideId, ownerId, null);
        } catch (IOException | RuntimeException e) {
            notifyListener(ERROR, productIdentifier, guideId, ownerId, e.getMessage());
        } finally {
            if (zip != null) {
                zip.delete();
            }
        }
    }

    private void save(HttpURLConnection connection, File zip, String productIdentifier, long size) throws IOException {
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(zip);
        try {
            byte[] buffer = new byte[8192];
            long saved = 0;
            // Reading ends when read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                // The check comes before each write, so a cancel stops the save within one 8 KB
                // buffer.
                checkCancelled();
                out.write(buffer, 0, n);
                saved += n;
                // Progress is a fraction of the announced size, so 4096 of 16384 bytes posts 0.25;
                // a size of zero or less posts 0 each time.
                EventBus.getDefault().post(new GuideSaveProgress(productIdentifier, size > 0 ? (float) saved / size : 0f));
            }
        } finally {
            // Closing in finally releases the file and the connection even when a cancel or a read
            // error ends the loop.
            out.close();
            in.close();
            connection.disconnect();
        }
    }

    private void checkCancelled() {
        if (mCancelled) {
            throw new CancellationException();
        }
    }

    private void notifyListener(final int what, final String productIdentifier, final long guideId, final long ownerId, final String message) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The flag is read when the runnable runs, not when it is posted, so a cancel in
                // between still mutes a queued started, finished or error call; with no listener
                // the call is dropped.
                if (mListener == null || (mCancelled && what != CANCELLED)) {
                    return;
                }
                switch (what) {
                    case STARTED:
                        mListener.onDownloadStarted(productIdentifier, guideId, ownerId);
                        break;
                    case FINISHED:
                        mListener.onDownloadFinished(productIdentifier, guideId);
                        break;
                    case ERROR:
                        mListener.onDownloadError(productIdentifier, guideId, message);
                        break;
                    default:
                        mListener.onDownloadCancelled(productIdentifier, guideId, ownerId);
                }
            }
        });
    }
}
