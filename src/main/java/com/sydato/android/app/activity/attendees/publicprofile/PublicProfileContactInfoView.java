package com.sydato.android.app.activity.attendees.publicprofile;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.CurrentUser;
import com.sydato.android.R;
import com.sydato.android.model.PublicUser;
import com.sydato.android.persistence.CurrentUserState;

/**
 * Contact lines of a profile (email, website). Only your own profile carries them; for other
 * users the view is hidden.
 */
public class PublicProfileContactInfoView extends LinearLayout {

    private TextView mEmail;
    private TextView mWebsite;

    public PublicProfileContactInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEmail = (TextView) findViewById(R.id.contactEmail);
        mWebsite = (TextView) findViewById(R.id.contactWebsite);
    }

    public void setContent(PublicUser user, boolean isCurrentUser) {
        String email = null;
        String website = null;
        // Your own profile, opened from the feed too, shows the signed-in user's details.
        CurrentUser currentUser = isCurrentUser ? CurrentUserState.getInstance(getContext()).getData() : null;
        if (currentUser != null) {
            email = currentUser.getContactEmail();
            website = currentUser.getWebsite();
        }
        setLine(mEmail, email);
        setLine(mWebsite, website);
        setVisibility(TextUtils.isEmpty(email) && TextUtils.isEmpty(website) ? GONE : VISIBLE);
    }

    private static void setLine(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
