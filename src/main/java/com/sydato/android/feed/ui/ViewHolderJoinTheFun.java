/*
 * Card that invites the user to add a photo. Its button logs a PHOTO_UPLOAD interaction under the
 * card type "join_the_fun" and posts a sticky JOIN_THE_FUN FeedEvent on the default EventBus;
 * whichever subscriber receives that event handles the upload.
 */
package com.sydato.android.feed.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.component.ComponentButton;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.FeedUtil;

import de.greenrobot.event.EventBus;

public class ViewHolderJoinTheFun extends RecyclerView.ViewHolder {

    public ViewHolderJoinTheFun(View itemView) {
        super(itemView);
    }

    public static ViewHolderJoinTheFun create(ViewGroup parent) {
        return new ViewHolderJoinTheFun(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.join_the_fun, parent, false));
    }

    public static void configure(RecyclerView.ViewHolder viewHolder) {

        ComponentButton jointheFunButton = (ComponentButton) viewHolder.itemView.findViewById(R.id.joinTheFunAddPhotoButton);
        jointheFunButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedUtil.trackCardInteraction("join_the_fun", AnalyticsTrackerUtil.FEED_INTERACTION_TYPE.PHOTO_UPLOAD);
                // Posted sticky, so a subscriber that registers after the tap still receives the
                // latest JOIN_THE_FUN event.
                EventBus.getDefault().postSticky(new FeedEvent(FeedEvent.EventType.JOIN_THE_FUN));
            }
        });
    }
}
