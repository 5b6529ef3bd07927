/*
 * Fills the download screen once its layout is inflated. Details handed to the screen are shown
 * straight away. Otherwise a Task asks the server for them by guide id or redeem code, stores a
 * found result back into the DownloadDetailsContext, and shows it or a not-found message. show
 * writes the name and description. Only when the venue has both coordinates does it place the
 * venue on the map and pass it to the download button.
 */
package com.sydato.android.app.activity.discovery.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.guide.GuideVenue;
import com.sydato.android.mapview.LocationViewCompat;
import com.sydato.android.model.GuideDetails;
import com.sydato.android.network.GuideDownloadBuilder;
import com.sydato.android.network.PrivateGuideDownloadBuilder;
import com.sydato.android.network.PublicGuideDownloadBuilder;
import com.sydato.android.network.Task;

import java.io.IOException;

/**
 * The root of the download screen: shows the guide's details, the ones passed to the screen or else
 * those the server gives for its guide id or redeem code, and the venue on the location view.
 */
public class DownloadDetailsView extends LinearLayout {

    public DownloadDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout preview the context is not a DownloadDetailsContext, so this returns
        // before the cast below.
        if (isInEditMode()) {
            return;
        }
        // The cast holds only when the layout was inflated through DownloadDetailsContext.wrap.
        final DownloadDetailsContext detailsContext = (DownloadDetailsContext) getContext();
        if (detailsContext.getDownloadDetails() != null) {
            show(detailsContext.getDownloadDetails());
            return;
        }
        String code = detailsContext.getCode();
        // A null or empty code picks the public lookup by guide id, narrowed to int; any other
        // code picks the private lookup by that code.
        final GuideDownloadBuilder builder = TextUtils.isEmpty(code)
                ? new PublicGuideDownloadBuilder((int) detailsContext.getId(), detailsContext.getBaseContext())
                : new PrivateGuideDownloadBuilder(code, detailsContext.getBaseContext());
        new Task<GuideDetails>() {
            @Override
            protected GuideDetails execute() {
                try {
                    return builder.requestDetails();
                } catch (IOException e) {
                    // A failed request yields null, which show turns into the not-found text.
                    return null;
                }
            }

            @Override
            protected void onPostExecute() {
                if (getResult() != null) {
                    // a redeem code's guide id is known from here on (launching the guide needs it)
                    detailsContext.setServerDetails(getResult());
                }
                show(getResult());
            }
        }.queue();
    }

    private void show(GuideDetails details) {
        TextView name = (TextView) findViewById(R.id.downloadGuideName);
        if (details == null) {
            name.setText(R.string.DOWNLOAD_DETAILS_NOT_FOUND);
            return;
        }
        name.setText(details.getName());
        ((TextView) findViewById(R.id.downloadGuideDescription)).setText(details.getDescription());
        GuideVenue venue = details.getVenue();
        if (venue != null && venue.getLatitude() != null && venue.getLongitude() != null) {
            ((LocationViewCompat) findViewById(R.id.locationmap)).setLocation(venue.getLatitude(), venue.getLongitude());
            ((DownloadButton) findViewById(R.id.downloadButtonView)).setVenue(venue);
        }
    }
}
