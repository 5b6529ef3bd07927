package com.sydato.android.app.activity.attendees.publicprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.model.PublicUser;

/**
 * The "send message" button of a public profile; PublicProfileView shows it when the guide has
 * messaging and the profile is not your own.
 */
public class SendMessageButtonView extends TextView {

    public SendMessageButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refresh(PublicUser user) {
        setText(getResources().getString(R.string.SEND_MESSAGE_TO, user.getFirstName()));
    }
}
