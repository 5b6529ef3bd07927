/*
 * Shows comments in a RecyclerView, each row with the author's avatar, name, text and age, where a
 * click opens the author's public profile and a long press opens the overflow listener for that
 * comment. The adapter holds the caller's list itself, not a copy, so each add or remove edits
 * that list in place and then sends the matching RecyclerView notification and the
 * onLoadingFinished hook. setAllItems swaps the whole list and redraws everything.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.publicprofile.PublicProfileActivity;
import com.sydato.android.feed.model.card.Comment;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.DateUtil;

import java.util.Iterator;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {

    /* Class Main Variables */
    private List<Comment> mCommentList;
    /**
     * Taken from the parent in onCreateViewHolder, so it is set before any bind uses it for the
     * avatar and name.
     */
    private Context mContext;

    public CommentsAdapter(List<Comment> comment) {
        super();
        mCommentList = comment;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mNameView;
        public TextView mCommentView;
        public TextView mCommentTimeStamp;
        public ImageView mAvatarView;
        public View mDivider;
        public View mLastDivider;

        public ViewHolder(View v) {
            super(v);
            mNameView = (TextView) v.findViewById(R.id.userName);
            mCommentView = (TextView) v.findViewById(R.id.userComment);
            mCommentTimeStamp = (TextView) v.findViewById(R.id.commentTimeStamp);
            mAvatarView = (ImageView) v.findViewById(R.id.commentAvatar);
            mDivider = v.findViewById(R.id.commentDivider);
            mLastDivider = v.findViewById(R.id.lastCommentDivider);
        }

        /**
         * Exactly one of the two dividers is visible: the last row shows mLastDivider, and every
         * other row shows mDivider.
         */
        public void setLastComment(boolean isLastComment) {
            mDivider.setVisibility( isLastComment ? View.GONE : View.VISIBLE);
            mLastDivider.setVisibility(!isLastComment ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public CommentsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View comment = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.comments_cell, viewGroup, false);
        final ViewHolder vh = new ViewHolder(comment);
        mContext = viewGroup.getContext();
        return vh;
    }

    @Override
    public void onBindViewHolder(final CommentsAdapter.ViewHolder viewHolder, final int i) {
        final Comment comment = mCommentList.get(i);
        // A null entry leaves the recycled row showing its old content, listeners included.
        if (comment != null) {
            final String avatarUrl = comment.getAuthor().getAvatarUrl();
            AccountUtil.setAvatarThumbnail(mContext, viewHolder.mAvatarView, avatarUrl, comment.getAuthor().getFirstName(), false);
            viewHolder.mNameView.setText(comment.getAuthor().getName(mContext));
            viewHolder.mCommentView.setText(comment.getText() );
            viewHolder.mCommentTimeStamp.setText(DateUtil.getTimeDifferenceFromNow(comment.getCreatedAt()));
            // Decided at bind time from the current count, so a row that stops being last changes
            // its divider only when it is bound again.
            viewHolder.setLastComment(i == getItemCount() - 1);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PublicProfileActivity.start(v.getContext(), comment.getAuthor());
                }
            });

            // The long-press handler gets the comment and offsets read from dimension resources,
            // truncated to whole pixels by the int cast.
            viewHolder.itemView.setOnLongClickListener(new OnPostOverFlowSelectedListener(
                    viewHolder.itemView.getContext(),
                    comment,
                    (int) viewHolder.itemView.getContext().getResources().getDimension(R.dimen.feed_comment_spinner_offset_x),
                    (int) viewHolder.itemView.getContext().getResources().getDimension(R.dimen.feed_comment_spinner_offset_y),
                    false
            ));
        }
    }

    @Override
    public int getItemCount() {
        return mCommentList == null ? 0 : mCommentList.size();
    }

    public void setAllItems(List<Comment> itemList) {
        mCommentList = itemList;
        onFinishedSettingAllItems();
    }

    public List<Comment> getAllItems() {
        return mCommentList;
    }

    public Comment getItem(int position) {
        // Null for a null list, an index at or past the end, or a null entry; position must not be
        // negative.
        return mCommentList != null && mCommentList.size() > position && mCommentList.get(position) != null ? mCommentList.get(position) : null;
    }

    /**
     * setAllItems ends here: a full redraw, then the onLoadingFinished hook that subclasses may
     * override.
     */
    protected void onFinishedSettingAllItems() {
        notifyDataSetChanged();
        onLoadingFinished();
    }

    protected void onLoadingFinished() {}

    public void addItem(final Comment comment) {
        // -1 is out of range, so this appends.
        addItem(comment, -1);
    }

    public void addItem(final Comment comment, int location) {
        if (mCommentList != null) {
            // Out-of-range locations append: with 3 comments, location 7 or -1 becomes 3, and row
            // 2 is then rebound below so its divider changes.
            if (location < 0 || location > mCommentList.size()) {
                location = mCommentList.size();
            }
            mCommentList.add(location, comment);
            notifyItemInserted(location);
            // A new last row takes the last-comment divider from the row before it.
            if (location > 0 && location == mCommentList.size() - 1) {
                notifyItemChanged(location - 1);
            }
            onLoadingFinished();
        }
    }

    public void addItems(final List<Comment> commentList, int startIndex) {
        // Each comment goes in right after the previous one, so startIndex must lie between 0 and
        // the current size; with a null list nothing is added or notified.
        for (int i = 0; i < commentList.size(); i++) {
            if (mCommentList != null) {
                mCommentList.add(startIndex + i, commentList.get(i));
            }
        }

        if (mCommentList != null) {
            notifyItemRangeInserted(startIndex, commentList.size());
            onLoadingFinished();
        }
    }

    public void removeItem(int location) {
        // Locations at or past the end are ignored without a notification.
        if (mCommentList != null && location < mCommentList.size()) {
            mCommentList.remove(location);
            notifyItemRemoved(location);
            onLoadingFinished();
        }
    }

    public void removeItem(final Comment commentToRemove) {
        int i = 0;
        // i counts only the comments kept, so it is always the current adapter position; every
        // comment equal to commentToRemove goes, e.g. removing a from [a, b, a] notifies position
        // 0, then position 1.
        Iterator CommentIterator = mCommentList.iterator();
        while (CommentIterator.hasNext()) {
            Comment comment = (Comment) CommentIterator.next();
            if (comment != null && comment.equals(commentToRemove)) {
                CommentIterator.remove();
                notifyItemRemoved(i);
                onLoadingFinished();
                continue;
            }
            i++;
        }
    }

    public void removeItemsInRange(int startIndex, int itemCount) {
        if (mCommentList != null) {
            // The range must fit inside the list, as subList requires; with a null list nothing is
            // removed or notified.
            mCommentList.subList(startIndex, startIndex + itemCount).clear();
        }
        if (mCommentList != null) {
            notifyItemRangeRemoved(startIndex, itemCount);
            onLoadingFinished();
        }
    }

    protected boolean shouldShowEmptyView() {
        // True only for an empty list; mCommentList must be non-null here.
        return mCommentList.isEmpty();
    }
}
