/*
 * Builds the feed card for an admin post. create inflates the card layout, and configure fills it
 * with the title, message, relative send time, guide icon, like state and comment label, then
 * installs the touch handlers. Like taps go through FeedUtil.likePost. Comment taps and card taps
 * open PostDetailActivity through openPostDetail, in comment mode and view mode respectively. A
 * long press posts a sticky COPY FeedEvent on the default EventBus. The guide icon, the like cache
 * and the posting toggle are read when configure runs, so the card shows their state at bind time.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.cache.LikeCache;
import com.sydato.android.feed.PostDetailActivity;
import com.sydato.android.feed.model.card.AdminPost;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.rest.model.Like;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

public class ViewHolderAdminPost extends RecyclerView.ViewHolder {

    public ViewHolderAdminPost(View itemView) {
        super(itemView);
    }

    /**
     * Inflates with attachToRoot false so that RecyclerView adds the view itself; the parent only
     * supplies the layout parameters.
     */
    public static ViewHolderAdminPost create(ViewGroup parent) {
        return new ViewHolderAdminPost(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feed_card_admin_post, parent, false));
    }

    /**
     * Binds adminPost into the card and replaces all click listeners on every call. An empty title
     * or message empties that view.
     */
    public static void configure(RecyclerView.ViewHolder viewHolder,final  AdminPost adminPost) {

        // Set even when empty, so a reused view does not keep the previous post's title or message.
        TextView titleText = (TextView)viewHolder.itemView.findViewById(R.id.adminPostTitle);
        titleText.setText(adminPost.getTitle());

        TextView messageText = (TextView) viewHolder.itemView.findViewById(R.id.adminPostMessage);
        messageText.setText(adminPost.getMessage());

        TextView timeText = (TextView) viewHolder.itemView.findViewById(R.id.adminPostTime);
        // The age is computed relative to now at bind time, so the shown age only changes when the
        // card is bound again.
        timeText.setText(DateUtil.getTimeDifferenceFromNow(adminPost.getScheduledSendTime()));

        // The avatar is loaded only when the guide summary names an icon path; otherwise the image
        // view is left untouched.
        if (GlobalsUtil.GUIDE != null && GlobalsUtil.GUIDE.getSummary() != null &&
                !TextUtils.isEmpty(GlobalsUtil.GUIDE.getSummary().iconPath)) {
            ImageView iconImage = (ImageView)viewHolder.itemView.findViewById(R.id.adminAvatar);

            // Picasso shows R.drawable.icon until the icon file resolved from the guide bundle has
            // loaded.
            Picasso.with(viewHolder.itemView.getContext())
                    .load(GlobalsUtil.GUIDE.getBundle().getFile(GlobalsUtil.GUIDE.getSummary().iconPath))
                    .placeholder(R.drawable.icon)
                    .into(iconImage);
        }

        final ImageView likeView = (ImageView) viewHolder.itemView.findViewById(R.id.postHeartIcon);
        LikeCache likeCache =  LikeCache.getLikeCacheForCurrentUser(viewHolder.itemView.getContext());
        // The heart is tinted primary when the current user's like cache marks this post as liked
        // as ADMIN content. It is tinted secondary otherwise, including when no cache is returned.
        likeView.setImageDrawable(DrawableUtil.tint(viewHolder.itemView.getContext(), R.drawable.ic_feed_heart,
                (likeCache != null && likeCache.isLiked(Like.ContentType.ADMIN, adminPost.getId())) ? R.color.card_icon_primary : R.color.card_icon_secondary));

        int likeCounts = adminPost.getLikeCount();

        final Resources res = likeView.getResources();
        TextView likeCountTextView = (TextView) viewHolder.itemView.findViewById(R.id.postHeartText);
        FeedUtil.setLikeCount(likeCountTextView, likeCounts);
        ImageView postCommentIcon = (ImageView)viewHolder.itemView.findViewById(R.id.adminPostCommentIcon);
        // Both branches set visibility, so the icon's state always matches the current posting
        // setting when a view is reused.
        if(FeedUtil.isUserPostingDisabled()){
            postCommentIcon.setVisibility(View.GONE);
        }else{
            postCommentIcon.setVisibility(View.VISIBLE);
        }
        // When getComments() returns null, the comment label keeps whatever text the view already
        // has.
        if (adminPost.getComments() != null) {
            // default to "Comment"
            final TextView commentTextView = (TextView) viewHolder.itemView.findViewById(R.id.postCommentText);
            int commentsCount = adminPost.getComments().size();
            // With 3 comments, the COMMENTS plural is chosen for quantity 3 and 3 fills its
            // placeholder; with 0, the plain COMMENT string is used.
            if (commentsCount > 0) {
                commentTextView.setText(res.getQuantityString(R.plurals.COMMENTS, commentsCount, commentsCount));
            } else {
                commentTextView.setText(res.getString(R.string.COMMENT));
            }
        }

        viewHolder.itemView.findViewById(R.id.adminPostLikeContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // likePost receives the tapped container and the ADMIN content type; configure
                // itself does not redraw the heart or the count after the tap.
                FeedUtil.likePost(adminPost, v.getContext(), v, Like.ContentType.ADMIN);
            }
        });
        viewHolder.itemView.findViewById(R.id.adminPostCommentContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true opens the detail screen ready to post a comment; the whole-card tap below
                // passes false.
                openPostDetail(adminPost, v.getContext(), true);
            }
        });

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the card's click listener does not
                // also run for the same gesture.
                EventBus.getDefault().postSticky(new FeedEvent(adminPost, FeedEvent.EventType.COPY));
                return true;
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interaction is tracked before the detail screen starts, using the post's
                // card type and id.
                FeedUtil.trackCardInteraction(adminPost.getCardType(), AnalyticsTrackerUtil.FEED_INTERACTION_TYPE.VIEW_ADMIN_DETAIL, adminPost.getId());
                openPostDetail(adminPost, v.getContext(), false);
            }
        });
    }

    /**
     * Puts the post as a Parcelable under "adminPost" and the mode under "isPostingComment", the
     * keys the detail screen must read. FLAG_ACTIVITY_NEW_TASK lets the start succeed even when
     * the context is not an Activity.
     */
    private static void openPostDetail(AdminPost adminPostItem, Context context, boolean isPostingComment) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("adminPost", adminPostItem);
        bundle.putBoolean("isPostingComment", isPostingComment);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
