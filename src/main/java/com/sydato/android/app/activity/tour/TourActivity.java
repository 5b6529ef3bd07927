package com.sydato.android.app.activity.tour;

import android.os.Bundle;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;

/**
 * The tour overview. Started with GuideParams extras and "id", the tour id as a string, which its
 * TourOverviewContainerView reads.
 */
public class TourActivity extends ObservableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour);
    }
}
