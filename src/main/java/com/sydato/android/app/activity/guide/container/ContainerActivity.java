package com.sydato.android.app.activity.guide.container;

import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.fragment.FeedFragment;
import com.sydato.android.app.fragment.ModuleFragment;
import com.sydato.android.model.GuideParams;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;

/**
 * The guide home: opens the guide given in the GuideParams extras and shows its feed.
 */
public class ContainerActivity extends ObservableActivity {

    private Guide mGuide;
    private ModuleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGuide = new GuideParams(getIntent().getExtras()).getGuide();
        GlobalsUtil.GUIDE = mGuide;
        GlobalsUtil.GUIDE_ID = mGuide.getGuideId();
        GlobalsUtil.GUIDE_OWNER_ID = mGuide.getOwnerId();
        setTitle(mGuide.getName());

        setContentView(R.layout.activity_guide_container);
        if (savedInstanceState == null) {
            mFragment = new FeedFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.guide_container, mFragment).commit();
        } else {
            mFragment = (ModuleFragment) getSupportFragmentManager().findFragmentById(R.id.guide_container);
        }
    }

    public Guide getGuide() {
        return mGuide;
    }

    /**
     * Results of requests the fragment started through this activity carry a plain request code;
     * the support library delivers those of the fragment's own starts itself (code above 0xffff).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode >> 16) == 0 && mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
