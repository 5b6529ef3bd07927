/*
 * Hosts the public profile screen and passes the profile user to its views through a sticky
 * EventBus event rather than through the Intent. Both start methods store the user and then launch
 * the screen. PublicProfileView reads the user back with getStoredUser and stores each newer copy
 * it shows. When the stored user is the signed-in account, onCreate narrows the name area and
 * onCreateOptionsMenu adds a settings item that opens EditSettingsActivity. The up button finishes
 * the screen.
 */
package com.sydato.android.app.activity.attendees.publicprofile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.edit_settings.EditSettingsActivity;
import com.sydato.android.model.GuideParams;
import com.sydato.android.model.PublicUser;
import com.sydato.android.ui.view.ProfileAvatarContainerView;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.DimensionUtil;

import de.greenrobot.event.EventBus;

public class PublicProfileActivity extends ObservableActivity {

    /**
     * Given in dp and converted to pixels in onCreate. It is applied only on the user's own
     * profile, the same case in which onCreateOptionsMenu adds the settings icon.
     */
    public static final int PROFILE_NAME_MARGIN_RIGHT_DP = 48;

    private ProfileAvatarContainerView mProfileAvatarContainerView;

    public static void start(Context context, PublicUser user) {
        Intent intent = new Intent(context, PublicProfileActivity.class);
        // Stored before starting the activity so that the view's constructor reads this user
        // through getStoredUser.
        storeUser(user);
        context.startActivity(intent);
    }

    public static void start(Context context, PublicUser user, long guideId) {
        Intent intent = new Intent(context, PublicProfileActivity.class);
        // The long guide id is cast to int before GuideParams writes it into the Intent extras.
        new GuideParams((int)guideId).setAsExtras(intent);
        storeUser(user);
        context.startActivity(intent);
    }

    /**
     * Returns the last user posted by storeUser, or null if none has been posted. Sticky events
     * are kept one per class, so each store replaces the previous user. (Not getUser: Context has
     * an instance getUser() in SDK 35, which a static method can't hide.)
     */
    public static PublicUser getStoredUser() {
        PublicUserMarshaller marshaller = EventBus.getDefault().getStickyEvent(PublicUserMarshaller.class);
        return marshaller != null ? marshaller.user : null;
    }

    /**
     * postSticky replaces any earlier PublicUserMarshaller, so the last call wins.
     * PublicProfileView calls this on every refresh and on state save, which keeps getStoredUser
     * pointing at the user currently shown.
     */
    public static void storeUser(PublicUser user) {
        EventBus.getDefault().postSticky(new PublicUserMarshaller(user));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_public_profile);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Uses the dark back arrow when the cover overlay colour is bright and the light arrow
        // otherwise. The same test picks the gear icon in onCreateOptionsMenu.
        int imageRes = ColorUtil.isBright(getResources().getColor(R.color.cover_overlay_bgd)) ? R.drawable.ic_actionbar_back_dark : R.drawable.ic_actionbar_back_light;
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(imageRes));

        // The avatar container is looked up only in this case, so mProfileAvatarContainerView
        // stays null on other users' profiles.
        if (AccountUtil.isCurrentUser(getApplicationContext(), getStoredUser())) {
            mProfileAvatarContainerView = (ProfileAvatarContainerView) findViewById(R.id.appBar);
            mProfileAvatarContainerView.setNameMarginRight(
                    DimensionUtil.dpToPx(getApplicationContext(), PROFILE_NAME_MARGIN_RIGHT_DP));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // PublicProfileView calls invalidateOptionsMenu after each refresh, which re-runs this
        // check, so the gear follows whichever user is stored at the time.
        if (AccountUtil.isCurrentUser(getApplicationContext(), getStoredUser())) {
            int settingsIconRes = ColorUtil.isBright(getResources().getColor(R.color.cover_overlay_bgd)) ? R.drawable.ic_actionbar_gear_dark : R.drawable.ic_actionbar_gear_light;

            menu.add(Menu.NONE, R.id.settings, Menu.FIRST + 9, R.string.MENU_SETTINGS)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    .setIcon(settingsIconRes);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        // Home finishes the screen and settings opens EditSettingsActivity; both return true. Any
        // other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            retValue = onHomeButton();

        } else if (item.getItemId() == R.id.settings) {
            EditSettingsActivity.start(this);
            retValue = true;

        } else {
            retValue = super.onOptionsItemSelected(item);
        }

        return retValue;
    }

    private boolean onHomeButton() {
        finish();
        return true;
    }

    /**
     * Gives the user its own class, because sticky events are looked up by class. Posts of this
     * wrapper therefore only replace each other.
     */
    private static class PublicUserMarshaller {
        public final PublicUser user;

        private PublicUserMarshaller(PublicUser user) {
            this.user = user;
        }
    }
}
