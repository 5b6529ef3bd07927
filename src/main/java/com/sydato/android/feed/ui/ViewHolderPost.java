/*
 * Binds a user post card: its text, author row, relative time, like heart and like count, and
 * comment label. It wires taps to like the post, open the post detail, copy the post, show the
 * overflow menu and open the author's profile. The heart color comes from the current user's like
 * cache. Both the comment area and the card body open PostDetailActivity through openPostDetail,
 * which differ only in the isPostingComment flag. A long press posts a sticky FeedEvent, so any
 * subscriber that registers later still receives it.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.publicprofile.PublicProfileActivity;
import com.sydato.android.cache.LikeCache;
import com.sydato.android.feed.PostDetailActivity;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.rest.model.Like;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.FeedUtil;

import de.greenrobot.event.EventBus;

public class ViewHolderPost extends RecyclerView.ViewHolder {


    public ViewHolderPost(View itemView) {
        super(itemView);
    }

    public static ViewHolderPost create(ViewGroup parent) {

        return new ViewHolderPost(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_card_post,
            parent, false));

    }

    /**
     * The post must be non-null, because its text is read right away.
     */
    public static void configure(final RecyclerView.ViewHolder viewHolder, final Post post) {

        // Set even when empty, so a reused view does not keep the previous post's text.
        TextView messageText = (TextView) viewHolder.itemView.findViewById(R.id.postMessage);
        messageText.setText(post.getText());

        // With no author, the name, avatar and profile title are not set.
        if(post.getAuthor() != null) {

            TextView nameText = (TextView) viewHolder.itemView.findViewById(R.id.postAuthorName);
            nameText.setText(post.getAuthor().getName(viewHolder.itemView.getContext()));

            ImageView avatar = (ImageView) viewHolder.itemView.findViewById(R.id.postAvatar);
            AccountUtil.setAvatarThumbnail(viewHolder.itemView.getContext(), avatar, post.getAuthor().getAvatarUrl(),
                post.getAuthor().getFirstName(), false);

            TextView profileText = (TextView) viewHolder.itemView.findViewById(R.id.postAuthorTitle);
            FeedUtil.setAppProfileText(post.getAuthor().getAppProfile(), profileText);
        }

        TextView timeText = (TextView) viewHolder.itemView.findViewById(R.id.postTime);
        timeText.setText(DateUtil.getTimeDifferenceFromNow(post.getCreatedAt()));

        ImageView likeView = (ImageView) viewHolder.itemView.findViewById(R.id.postHeartIcon);
        // A null cache, or a post that is not liked, gives the secondary tint; a liked post gets
        // the primary tint.
        LikeCache likeCache = LikeCache.getLikeCacheForCurrentUser(viewHolder.itemView.getContext());

        likeView.setImageDrawable(DrawableUtil.tint(viewHolder.itemView.getContext(), R.drawable.ic_feed_heart,
            likeCache != null && likeCache.isPostLiked(post.getId())
                ? R.color.card_icon_primary
                : R.color.card_icon_secondary));

        TextView likeCountTextView = (TextView) viewHolder.itemView.findViewById(R.id.postHeartText);
        int likeCounts = post.getLikeCount();
        Resources res = likeView.getResources();
        FeedUtil.setLikeCount(likeCountTextView, likeCounts);

        ImageView postCommentIcon = (ImageView) viewHolder.itemView.findViewById(R.id.postCommentIcon);
        // Visibility is set in both branches, so a reused view always matches the current posting
        // setting.
        if (FeedUtil.isUserPostingDisabled()) {
            postCommentIcon.setVisibility(View.GONE);
        } else {
            postCommentIcon.setVisibility(View.VISIBLE);
        }

        TextView commentTextView = (TextView) viewHolder.itemView.findViewById(R.id.postCommentText);

        // A null or empty comment list shows the plain COMMENT label; 2 comments select the
        // COMMENTS plural with quantity 2.
        if(post.getComments() != null) {

            final int commentsCount = post.getComments().size();

            if (commentsCount > 0) {
                commentTextView.setText(res.getQuantityString(R.plurals.COMMENTS, commentsCount, commentsCount));
            }

            else {
                commentTextView.setText(res.getString(R.string.COMMENT));
            }

        }

        else {
            commentTextView.setText(res.getString(R.string.COMMENT));
        }

        viewHolder.itemView.findViewById(R.id.postLikeContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FeedUtil.likePost handles the like, given the clicked container view and the
                // ContentType.COMMENT type.
                FeedUtil.likePost(post, v.getContext(), v, Like.ContentType.COMMENT);
            }
        });

        viewHolder.itemView.findViewById(R.id.postCommentContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedUtil.trackCardInteraction(post.getCardType(),
                    AnalyticsTrackerUtil.FEED_INTERACTION_TYPE.VIEW_POST_DETAIL, post.getId());
                // Opens the detail with isPostingComment true, while a tap on the card body passes
                // false.
                openPostDetail(post, v.getContext(), true);
            }
        });

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the card's normal click does not also
                // fire.
                EventBus.getDefault().postSticky(new FeedEvent(post, FeedEvent.EventType.COPY));
                return true;
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedUtil.trackCardInteraction(post.getCardType(),
                    AnalyticsTrackerUtil.FEED_INTERACTION_TYPE.VIEW_POST_DETAIL, post.getId());
                openPostDetail(post, v.getContext(), false);
            }
        });

        final ImageView feedOverFlowView = (ImageView) viewHolder.itemView.findViewById(R.id.postOverflowIcon);
        // The menu's x offset is the icon's intrinsic width plus its left padding, and the y
        // offset comes from a dimension resource.
        int overflowMenuWidthOffset = feedOverFlowView.getDrawable().getIntrinsicWidth()
                + feedOverFlowView.getPaddingLeft();
        feedOverFlowView.setOnClickListener(new OnPostOverFlowSelectedListener(feedOverFlowView.getContext(), post, overflowMenuWidthOffset, (int) feedOverFlowView.getContext().getResources().getDimension(R.dimen.feed_post_overflow_menu_offset_y), true));
        viewHolder.itemView.findViewById(R.id.postAvatarRow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicProfileActivity.start(v.getContext(),
                        post.getAuthor());
            }
        });
    }

    /**
     * Puts the post in the bundle as a Parcelable under "userPost", with the flag under
     * "isPostingComment". FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is
     * not an Activity.
     */
    private static void openPostDetail(final Post post, final Context context, boolean isPostingComment) {

        Intent intent = new Intent(context, PostDetailActivity.class);
        Bundle bundle = new Bundle();

        bundle.putParcelable("userPost", post);
        bundle.putBoolean("isPostingComment", isPostingComment);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }
}
