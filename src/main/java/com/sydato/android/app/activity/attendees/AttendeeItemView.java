/*
 * A LinearLayout row inflated from XML whose child views are looked up on each setUser call.
 * setUser fills the name, title and avatar thumbnail from a PublicUser and shows or removes the
 * keyline. ItemActionListener declares no methods here.
 */
package com.sydato.android.app.activity.attendees;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.model.PublicUser;
import com.sydato.android.util.AccountUtil;

/**
 * A user row (layout view_attendee_row): avatar, name, title and a keyline under the row.
 */
public class AttendeeItemView extends LinearLayout {

    /**
     * Actions a row offers beside opening the user.
     */
    public interface ItemActionListener {
    }

    public AttendeeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The child views are found by id on every bind rather than cached; user must be non-null,
     * since its getters are called directly.
     */
    public void setUser(PublicUser user, boolean showKeyline) {
        ((TextView) findViewById(R.id.attendeeName)).setText(user.getName(getContext()));
        AccountUtil.setTitleView(user, (TextView) findViewById(R.id.attendeeTitle));
        AccountUtil.setAvatarThumbnail(getContext(), (ImageView) findViewById(R.id.attendeeAvatar),
                user.getAvatarUrl(), user.getFirstName(), true);
        // GONE rather than INVISIBLE, so a row without a keyline reserves no space for it.
        findViewById(R.id.attendeeKeyline).setVisibility(showKeyline ? View.VISIBLE : View.GONE);
    }
}
