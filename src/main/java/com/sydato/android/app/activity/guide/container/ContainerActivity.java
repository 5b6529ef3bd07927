/*
 * Opens the guide passed in the intent's GuideParams extras and publishes it and its ids through
 * GlobalsUtil's static fields. It then titles the screen with the guide's name and hosts a
 * FeedFragment.
 */
package com.sydato.android.app.activity.guide.container;

import android.os.Bundle;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.fragment.FeedFragment;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;

/**
 * The guide home: opens the guide given in the GuideParams extras and shows its feed.
 */
public class ContainerActivity extends ObservableActivity {

    private Guide mGuide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGuide = new GuideParams(getIntent().getExtras()).getGuide();
        GlobalsUtil.GUIDE = mGuide;
        GlobalsUtil.GUIDE_ID = mGuide.getGuideId();
        GlobalsUtil.GUIDE_OWNER_ID = mGuide.getOwnerId();
        setTitle(mGuide.getName());

        setContentView(R.layout.activity_guide_container);
        // After recreation the fragment manager restores the FeedFragment itself, so adding it
        // only on a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.guide_container, new FeedFragment()).commit();
        }
    }

    public Guide getGuide() {
        return mGuide;
    }
}
