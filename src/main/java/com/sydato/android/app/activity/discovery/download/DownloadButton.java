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

    /**
     * Takes a fraction and scales it to whole percent, so 0.42 shows as 42.
     */
    public void setProgress(float progress) {
        mProgressBar.setProgress((int)(progress * 100));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mDownloadButton = (Button) findViewById(R.id.downloadButton);
        mDownloadButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Update the button state before the presenter handles the action
                        mDownloadButton.setText(getContext().getResources().getString(mPresenter.isDownloading() ? R.string.DOWNLOAD_GUIDE : R.string.CANCEL));
                        // Both reads happen before handleDownloadAction changes any state.
                        mProgressBar.setVisibility(mPresenter.isDownloading() ? GONE : VISIBLE);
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
