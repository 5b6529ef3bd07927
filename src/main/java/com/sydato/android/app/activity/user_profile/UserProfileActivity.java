/*
 * Shows the current user's profile in a paged container and keeps the stored user in step with
 * CurrentUserState, closing when that user becomes null. The activity registers itself as an
 * observer in onCreate and unregisters in onDestroy. Theme and action bar icons are chosen as dark
 * or light from the brightness of the cover overlay color. An optional PAGE_SELECTION extra picks
 * the first page, and the search action opens the connections search or the message search
 * depending on the page shown.
 */
package com.sydato.android.app.activity.user_profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.sydato.android.CurrentUser;
import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.edit_settings.EditSettingsActivity;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.ui.view.ProfileAvatarContainerView;
import com.sydato.android.util.ActionBarUtil;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.DimensionUtil;
import com.sydato.android.util.MenuUtil;

public class UserProfileActivity extends ObservableActivity implements SmartObserver<CurrentUser> {

    public static final String PAGE_SELECTION = "pageSelection";
    public static final int PROFILE_NAME_MARGIN_RIGHT_DP = 96;

    private CurrentUser currentUser;
    private UserProfileContainerView containerView;
    private ProfileAvatarContainerView mProfileAvatarContainerView;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the profile on page 1, the page startSearchActivity treats as connections.
     * FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an activity.
     */
    public static Intent getConnectionIntent(Context context) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra(PAGE_SELECTION, 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void update(CurrentUser data) {
        if (data == null) {
            finish();
        } else {
            currentUser = data;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // search
        MenuItem item = menu.add(0, R.id.search, 0, R.string.SEARCH_HINT)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        int searchIcon;
        // A bright overlay gets the dark icon and a dark overlay the light one, so the icon stays
        // visible against it.
        if (ColorUtil.isBright(getResources().getColor(R.color.cover_overlay_bgd))) {
            searchIcon = R.drawable.ic_actionbar_search_dark;
        } else {
            searchIcon = R.drawable.ic_actionbar_search_light;
        }
        MenuUtil.setIcon(this, item, searchIcon);

        // settings
        int settingsIcon = ColorUtil.isBright(getResources().getColor(R.color.cover_overlay_bgd))
                ? R.drawable.ic_actionbar_gear_dark
                : R.drawable.ic_actionbar_gear_light;
        // Order 10 places settings after search, which has order 0.
        item = menu.add(0, R.id.settings, 10, R.string.MENU_SETTINGS)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuUtil.setIcon(this, item, settingsIcon);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean didSelect = true;
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.settings) {
            EditSettingsActivity.start(this);
        } else if (itemId == R.id.search) {
            startSearchActivity();
        } else {
            didSelect = super.onOptionsItemSelected(item);
        }

        return didSelect;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the views are inflated with
        // it.
        if (ColorUtil.isBright(getResources().getColor(R.color.cover_overlay_bgd))) {
            setTheme(R.style.Theme_GuidebookNoBar_WithCover_Light);
        } else {
            setTheme(R.style.Theme_GuidebookNoBar_WithCover_Dark);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        containerView = (UserProfileContainerView) findViewById(R.id.rootLayout);

        // Set up the action bar.
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ActionBarUtil.setBackButtonIcon(this, ColorUtil.isBright(getResources().getColor(R.color.cover_overlay_bgd))
                ? R.drawable.ic_actionbar_back_dark
                : R.drawable.ic_actionbar_back_light);

        mProfileAvatarContainerView = (ProfileAvatarContainerView) findViewById(R.id.appBar);
        mProfileAvatarContainerView.setNameMarginRight(DimensionUtil.dpToPx(getApplicationContext(), PROFILE_NAME_MARGIN_RIGHT_DP));

        // The current data is shown first and the observer is added after, so later changes arrive
        // through update.
        CurrentUserState currentUserState = CurrentUserState.getInstance(this);
        currentUser = currentUserState.getData();
        containerView.setView(currentUser);
        currentUserState.addObserver(this);

        setPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing the observer stops the shared state from calling into this finished activity.
        CurrentUserState.getInstance(this).deleteObserver(this);
    }

    private void setPage() {
        Bundle bundle = getIntent().getExtras();
        // Without the extra the container keeps its default page.
        if (bundle != null && bundle.containsKey(PAGE_SELECTION)) {
            int pageSelection = bundle.getInt(PAGE_SELECTION);
            containerView.setPage(pageSelection);
        }
    }

    private void startSearchActivity() {
        // Only pages 0 and 1 have a search screen; on any other page the search action does
        // nothing.
        int pageType = containerView.getCurrentPage();
        if (pageType == 1) {
            UserProfileConnectionSearchActivity.start(this, containerView.getAllConnections());
        } else if (pageType == 0) {
            UserProfileMessageSearchActivity.start(this);
        }
    }
}
