/*
 * A frame layout that holds a Google map showing one location when Google Play services report
 * success, and otherwise an empty placeholder, hiding itself completely. The host must forward
 * onCreate, onResume, onPause and onDestroy, which are passed on to the map view while one is
 * present. setLocation goes to whichever LocationView was chosen. Taps on the map are delivered to
 * the listener set through setOnClickListener, with this frame as the clicked view. If the map's
 * onCreate throws, the frame switches to the placeholder and the later lifecycle calls do nothing.
 */
package com.sydato.android.mapview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

public class LocationViewCompat extends FrameLayout implements GoogleMap.OnMapClickListener {

    private OnClickListener clickListener;
    private GoogleLocationView googleLocationView;
    /**
     * Both branches of initialize set this field, so it is non-null after construction.
     */
    private LocationView locationView;

    public LocationViewCompat(Context context) {
        super(context);
        initialize(context);
    }

    public LocationViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public void setLocation(double lat, double lon) {
        locationView.setLocation(lat, lon);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (googleLocationView != null) {
            // Any exception from the map's onCreate switches to the placeholder view. Because that
            // also sets googleLocationView to null, the later lifecycle methods skip the map.
            try {
                googleLocationView.onCreate(savedInstanceState);
            } catch (Exception e) {
                e.printStackTrace();
                showEmptyView();
            }
        }
    }

    public void onDestroy() {
        if (googleLocationView != null) {
            googleLocationView.onDestroy();
        }
    }

    public void onResume() {
        if (googleLocationView != null) {
            googleLocationView.onResume();
        }
    }

    public void onPause() {
        if (googleLocationView != null) {
            googleLocationView.onPause();
        }
    }

    public void hideLocationViewCompat() {
        removeView(googleLocationView);
    }

    public boolean isEmptyLocationView() {
        return locationView != null && locationView instanceof EmptyLocationView;
    }

    /**
     * The listener is only stored and is not passed to super, so it fires from map taps through
     * onMapClick, not from ordinary clicks on the frame.
     */
    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    private void initialize(Context context) {
        if (isGooglePlayServicesEnabled(context)) {
            googleLocationView = new GoogleLocationView(context);
            addView(googleLocationView);
            locationView = googleLocationView;

            googleLocationView.setOnMapClickListener(this);
        } else {
            showEmptyView();
        }
    }

    /**
     * GONE hides the whole frame, not just the placeholder, and it also takes up no space in the
     * layout.
     */
    private void showEmptyView() {
        setVisibility(View.GONE);
        EmptyLocationView emptyLocationView = new EmptyLocationView(getContext());
        addView(emptyLocationView);
        locationView = emptyLocationView;
        googleLocationView = null;
    }

    /**
     * Any exception during the check counts as services being unavailable, so construction falls
     * back to the placeholder.
     */
    private static boolean isGooglePlayServicesEnabled(Context context) {
        try {
            final int errCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
            return errCode == ConnectionResult.SUCCESS;
        } catch (Exception e) {
            return false;
        }
    }
}
