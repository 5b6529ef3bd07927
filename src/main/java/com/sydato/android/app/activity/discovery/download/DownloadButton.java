package com.sydato.android.app.activity.discovery.download;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sydato.android.R;
import com.sydato.android.guide.GuideVenue;
import com.rey.material.widget.Button;
import com.rey.material.widget.ProgressView;

import de.greenrobot.event.EventBus;

public class DownloadButton extends RelativeLayout {

    private Button mDownloadButton;
    private ProgressView mProgressBar;

    private DownloadButtonPresenter mPresenter;

    public DownloadButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The presenter casts the view's context to the download activity, which a layout editor
        // cannot supply. So in edit mode mPresenter stays null, and update, setVenue and the click
        // handler must not run there.
        if (!isInEditMode()) {
            mPresenter = new DownloadButtonPresenter(this);
        }
    }

    public void update() {
        mPresenter.viewUpdate();
    }

    public void setDownloadedText() {
        mDownloadButton.setText(getContext().getResources().getString(R.string.VIEW_GUIDE));
    }

    public void setVenue(GuideVenue venue) {
        mPresenter.setVenue(venue);
    }

    /** Starts (screen started) or stops (screen stopped) the presenter's location tracker. */
    void trackLocation(boolean track) {
        mPresenter.trackLocation(track);
    }

    /**
     * Takes the fraction done (0..1), the scale of the ProgressView.
     */
    public void setProgress(float progress) {
        mProgressBar.setProgress(progress);
    }

    /** The label and the bar for a download that runs (CANCEL, bar shown) or does not. */
    void showDownloading(boolean downloading) {
        mDownloadButton.setText(getContext().getResources().getString(downloading ? R.string.CANCEL : R.string.DOWNLOAD_GUIDE));
        mProgressBar.setVisibility(downloading ? VISIBLE : GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mDownloadButton = (Button) findViewById(R.id.downloadButton);
        mDownloadButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Update the button state before the presenter handles the action; the
                        // read happens before handleDownloadAction changes the state it acts on.
                        showDownloading(!mPresenter.isDownloading());
                        mPresenter.handleDownloadAction();
                    }
                });

        // The bar stays hidden at zero until the first click shows it.
        mProgressBar = (ProgressView) findViewById(R.id.downloadProgressBar);
        mProgressBar.setVisibility(View.GONE);
        mProgressBar.setProgress(0);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!isInEditMode()) {
            // This is paired with the unregister in onDetachedFromWindow, so the presenter gets
            // bus events only while the view is attached.
            EventBus.getDefault().register(mPresenter);
            mPresenter.viewUpdate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(mPresenter);
        super.onDetachedFromWindow();
    }

}
