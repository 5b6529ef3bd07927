/*
 * Adapts a list of feed cards to RecyclerView rows of several card kinds, picking each row's
 * holder and binding from the item's view type. Two lists are kept: mItemListAll holds the wrapped
 * cards as given, and mItemList is the displayed copy, with a banner row added at index 0 and,
 * when there are no cards, a trailing empty row. Because of the banner, mItemList index n matches
 * mItemListAll index n-1, which the add, change and remove methods rely on when they edit both
 * lists. Each edit sends the matching RecyclerView notification and then calls the
 * onLoadingFinished hook.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.feed.FeedAdapterItem;
import com.sydato.android.feed.model.card.AdminPost;
import com.sydato.android.feed.model.card.CheckIn;
import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.feed.model.card.LatestCheckIn;
import com.sydato.android.feed.model.card.Photos;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.feed.model.card.Posting;
import com.sydato.android.feed.model.card.SessionCard;
import com.sydato.android.util.AnimationUtil;
import com.sydato.android.util.FeedUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeedItemAdapter<T extends FeedCard> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /* Class Main Variables */
    protected LayoutInflater mInflater;
    /**
     * Starts null, which getItemCount treats as zero rows; the banner and empty rows hold null
     * objects.
     */
    protected List<FeedAdapterItem> mItemList;
    /**
     * Cards without the banner or empty row; index n here is row n+1 in mItemList.
     */
    protected List<FeedAdapterItem> mItemListAll = new ArrayList<>();
    /**
     * The most recently bound check-in holder, kept so removeItem can animate that card sliding
     * out.
     */
    private ViewHolderCheckIn checkInCardViewHolder;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final RecyclerView.ViewHolder vh;

        // These types must match the cases in onBindViewHolder and the values from
        // getCardViewType. Types 8 and 13, and any other unlisted type, get the empty holder.
        switch(viewType) {
            case FeedAdapterItem.BANNER:
                vh = ViewHolderFeedBanner.create(parent);
                break;
            case FeedAdapterItem.COMMENT:
                vh = ViewHolderPost.create(parent);
                break;
            case FeedAdapterItem.ADMIN:
                vh = ViewHolderAdminPost.create(parent);
                break;
            case FeedAdapterItem.JOIN_THE_FUN:
                vh = ViewHolderJoinTheFun.create(parent);
                break;
            case FeedAdapterItem.CHECK_IN:
                vh = ViewHolderCheckIn.create(parent);
                break;
            case FeedAdapterItem.LATEST_CHECK_IN:
                vh = ViewHolderLatestCheckIn.create(parent);
                break;
            case FeedAdapterItem.PHOTOS_ADDED:
            case FeedAdapterItem.PHOTOS_POPULAR:
                vh = ViewHolderPhotos.create(parent);
                break;
            case FeedAdapterItem.MOST_POPULAR_SESSION:
            case FeedAdapterItem.LIMITED_SPACE_SESSION:
                vh = ViewHolderPopularSession.create(parent);
                break;
            case FeedAdapterItem.MY_SCHEDULE:
                // Always a holder; binding skips the card while the my-schedule id list is empty.
            case FeedAdapterItem.UPCOMING_SESSION:
                vh = ViewHolderUpcomingSession.create(parent);
                break;
            default:
                vh = ViewHolderEmpty.create(parent);
                break;
        }

        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // 13 is the empty list item type
        return mItemList != null && position < mItemList.size() && mItemList.get(position) != null ?
                mItemList.get(position).getViewType() : FeedAdapterItem.EMPTY;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder feedItemViewHolder, final int position) {
        // Binding goes through getItemViewType, so a position past the end or with a null item
        // falls to default and stays unbound.
        switch(getItemViewType(position)) {
            case FeedAdapterItem.BANNER:
                ViewHolderFeedBanner.configure(feedItemViewHolder);
                break;
            case FeedAdapterItem.COMMENT:
                // The casts assume each item's object has the class that its view type implies, as
                // set when the item was wrapped.
                ViewHolderPost.configure(feedItemViewHolder, ((Post) mItemList.get(position).getObject()));
                break;
            case FeedAdapterItem.ADMIN:
                ViewHolderAdminPost.configure(feedItemViewHolder, (AdminPost) mItemList.get(position).getObject());
                break;
            case FeedAdapterItem.JOIN_THE_FUN:
                ViewHolderJoinTheFun.configure(feedItemViewHolder);
                break;
            case FeedAdapterItem.CHECK_IN:
                // Recorded before configuring; with several check-in rows only the last one bound
                // is remembered.
                checkInCardViewHolder = (ViewHolderCheckIn) feedItemViewHolder;
                ViewHolderCheckIn.configure(feedItemViewHolder, (CheckIn) mItemList.get(position).getObject());
                break;
            case FeedAdapterItem.LATEST_CHECK_IN:
                ViewHolderLatestCheckIn.configure(feedItemViewHolder, (LatestCheckIn) mItemList.get(position).getObject());
                break;
            case FeedAdapterItem.PHOTOS_ADDED:
            case FeedAdapterItem.PHOTOS_POPULAR:
                // The view type is passed on because the same holder serves both photo kinds.
                ViewHolderPhotos.configure(feedItemViewHolder, getItemViewType(position), (Photos) mItemList.get(position).getObject());
                break;
            case FeedAdapterItem.MOST_POPULAR_SESSION:
            case FeedAdapterItem.LIMITED_SPACE_SESSION:
                ViewHolderPopularSession.configure(feedItemViewHolder,
                        (SessionCard) mItemList.get(position).getObject(),
                        getItemViewType(position));
                break;
            case FeedAdapterItem.MY_SCHEDULE:
                // While the my-schedule id list is empty the holder stays unbound.
                if (FeedUtil.getMyScheduleSessionIds() == null || FeedUtil.getMyScheduleSessionIds().isEmpty() || feedItemViewHolder == null) {
                    break;
                }
                ViewHolderUpcomingSession.configure(feedItemViewHolder,
                        (SessionCard) mItemList.get(position).getObject(),
                        getItemViewType(position));
                break;
            case FeedAdapterItem.UPCOMING_SESSION:
                ViewHolderUpcomingSession.configure(feedItemViewHolder,
                        (SessionCard) mItemList.get(position).getObject(),
                        getItemViewType(position));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    /**
     * Null cards are dropped, and each remaining card is wrapped with its own getCardViewType.
     */
    public void setAllItems(final List<T> itemList) {
        mItemListAll.clear();
        if (itemList != null) {
            for (T item : itemList) {
                if (item != null) {
                    mItemListAll.add(new FeedAdapterItem(item, item.getCardViewType()));
                }
            }
        }
        // A fresh copy, so the banner and empty rows added next never reach mItemListAll.
        mItemList = new ArrayList<>(mItemListAll);
        onFinishedSettingAllItems();
    }

    public List<FeedCard> getAllObjects() {
        List<FeedCard> feedCards = new ArrayList<>();
        if (mItemList != null) {
            for (FeedAdapterItem item : mItemList) {
                // Skips the banner and empty rows, whose objects are null, and any object that is
                // not a FeedCard.
                if (item != null && item.getObject() != null && FeedCard.class.isAssignableFrom(item.getObject().getClass())) {
                    feedCards.add(((FeedCard) item.getObject()));
                }
            }
        }
        return feedCards;
    }

    public List<FeedCard> getAllSessionCards() {
        List<FeedCard> sessionCards = new ArrayList<>();
        if (mItemList != null) {
            for (FeedAdapterItem item : mItemList) {
                // Collects SessionCard objects in row order.
                if (item != null && item.getObject() != null && (item.getObject() instanceof SessionCard)) {
                    sessionCards.add((FeedCard) item.getObject());
                }
            }
        }
        return sessionCards;
    }

    public List<FeedAdapterItem> getAllItems() {
        // Returns the live displayed list, banner included.
        return mItemList;
    }

    /**
     * Unchecked cast of the row's object; the banner and empty rows give null, as do positions at
     * or past the end.
     */
    @SuppressWarnings("unchecked")
    public T getItem(int position) {
        return mItemList != null && mItemList.size() > position && mItemList.get(position) != null ? (T) mItemList.get(position).getObject() : null;
    }

    /**
     * Returns the first row whose object is a Posting with this id, or -1; the index counts the
     * banner, so it suits the location arguments below. mItemList must be set.
     */
    public int findPostItemIndex(int postId) {
        int postIndex = -1;
        int i = 0;
        Iterator iterator = mItemList.iterator();
        while (iterator.hasNext()) {
            FeedAdapterItem item = (FeedAdapterItem) iterator.next();
            if (item != null && (item.getObject() instanceof Posting) && ((Posting) item.getObject()).getId() == postId) {
                postIndex = i;
                return postIndex;
            }
            i++;
        }
        return postIndex;
    }

    /**
     * Like findPostItemIndex, but matches the first SessionCard row with the given view type.
     */
    public int findSessionCardIndex(int viewType) {
        int sessionCardIndex = -1;
        int i = 0;
        Iterator iterator = mItemList.iterator();
        while (iterator.hasNext()) {

            FeedAdapterItem item = (FeedAdapterItem) iterator.next();
            if (item != null && (item.getObject() instanceof SessionCard) && (item.getViewType() == viewType)) {
                sessionCardIndex = i;
                return sessionCardIndex;
            }
            i++;
        }
        return sessionCardIndex;
    }

    private void initialize(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public FeedItemAdapter(Context context) {
        super();
        initialize(context);
    }

    /**
     * Runs on the copy just made by setAllItems: with no cards the list is [banner] and the empty
     * row is appended, giving [banner, empty], while two cards give [banner, c1, c2].
     */
    protected void onFinishedSettingAllItems() {
        // The banner always comes first
        mItemList.add(0, new FeedAdapterItem(null, FeedAdapterItem.BANNER));

        if (shouldShowEmptyView()) {
            mItemList.add(new FeedAdapterItem(null, FeedAdapterItem.EMPTY));
        }

        // A full redraw, since the banner, the empty row and every card arrive at once.
        notifyDataSetChanged();
        onLoadingFinished();
    }

    protected void onLoadingFinished() {
    }

    /**
     * location is an mItemList index; mItemListAll has no banner, so it is one lower there.
     */
    public void addItem(final FeedAdapterItem feedAdapterItem, int location) {
        if (feedAdapterItem != null) {
            // Clamped so any location fits: with two cards stored, location 0 or 1 goes to index 0
            // and location 9 to index 2. mItemList is not clamped, so location must lie within its
            // size.
            mItemListAll.add(Math.min(Math.max(location - 1, 0), mItemListAll.size()), feedAdapterItem);

            if (mItemList != null) {
                mItemList.add(location, feedAdapterItem);
                // Notifies with the mItemList location, the row index the RecyclerView sees.
                notifyItemInserted(location);
                onLoadingFinished();
            }
        }
    }

    public void addItem(final T item, int viewType, int location) {
        addItem(new FeedAdapterItem(item, viewType), location);
    }

    public void addItem(final T item, int viewType) {
        // Appends after the last row, which is after the empty row when one is showing.
        addItem(item, viewType, mItemList.size());
    }

    public void addItems(final List<FeedAdapterItem> feedAdapterItems, int startIndex) {
        if (feedAdapterItems != null) {
            for (int i = 0; i < feedAdapterItems.size(); i++) {
                // No clamping here: startIndex must be at least 1, the row just past the banner,
                // and within both lists.
                mItemListAll.add(startIndex - 1 + i, feedAdapterItems.get(i));

                if (mItemList != null) {
                    mItemList.add(startIndex + i, feedAdapterItems.get(i));
                }
            }

            if (mItemList != null) {
                notifyItemRangeInserted(startIndex, feedAdapterItems.size());
                onLoadingFinished();
            }
        }
    }

    public void removeItem(int location) {
        // mItemListAll is edited first and without a bounds check, so location must be at least 1
        // and within it; only the mItemList step checks its size.
        mItemListAll.remove(location - 1);

        if (mItemList != null && location < mItemList.size()) {
            mItemList.remove(location);
            notifyItemRemoved(location);
            onLoadingFinished();
        }
    }

    public void removeItem(final T itemToRemove) {
        if (itemToRemove != null) {
            int i = 0;
            // Only mItemList is searched and edited here, and mItemListAll keeps the card. i
            // counts only the rows kept, so it stays the current position after each removal.
            Iterator FeedAdapterItemIterator = mItemList.iterator();
            while (FeedAdapterItemIterator.hasNext()) {
                FeedAdapterItem feedAdapterItem = (FeedAdapterItem) FeedAdapterItemIterator.next();
                if (feedAdapterItem != null &&
                        (feedAdapterItem.getObject() instanceof FeedCard) &&
                        feedAdapterItem.getObject().equals(itemToRemove)) {
                    // A matched card whose card type is check_in slides sideways by the width of
                    // the last bound check-in holder's view; its card type must be non-null.
                    if (((FeedCard) feedAdapterItem.getObject()).getCardType().equals("check_in") &&
                            checkInCardViewHolder != null) {

                        AnimationUtil.translateWithTilt(
                                checkInCardViewHolder.itemView,
                                View.TRANSLATION_X,
                                checkInCardViewHolder.itemView.getWidth(),
                                200,
                                -30);
                    }

                    // Cleared on any match, so a later check-in bind must record a holder again.
                    checkInCardViewHolder = null;

                    FeedAdapterItemIterator.remove();
                    notifyItemRemoved(i);
                    onLoadingFinished();
                    continue;
                }
                i++;
            }
        }
    }

    /**
     * Removes every row whose card type is my_schedule, counting positions as removeItem does;
     * mItemListAll is left unchanged.
     */
    public void removeMyScheduleItem() {
        int i = 0;
        Iterator FeedAdapterItemIterator = mItemList.iterator();
        while (FeedAdapterItemIterator.hasNext()) {
            FeedAdapterItem feedAdapterItem = (FeedAdapterItem) FeedAdapterItemIterator.next();
            if (feedAdapterItem != null &&
                    feedAdapterItem.getObject() != null &&
                    ((FeedCard) feedAdapterItem.getObject()).getCardType() != null &&
                    feedAdapterItem.getObject() instanceof FeedCard &&
                    ((FeedCard) feedAdapterItem.getObject()).getCardType().equals("my_schedule")) {

                FeedAdapterItemIterator.remove();
                notifyItemRemoved(i);
                onLoadingFinished();
                continue;
            }
            i++;
        }
    }

    public void removeItemsInRange(int startIndex, int itemCount) {
        // Both ranges must fit, as subList requires; the mItemListAll range is shifted down one
        // for the banner.
        mItemListAll.subList(startIndex - 1, startIndex - 1 + itemCount).clear();

        if (mItemList != null) {
            mItemList.subList(startIndex, startIndex + itemCount).clear();
        }

        if (mItemList != null) {
            notifyItemRangeRemoved(startIndex, itemCount);
            onLoadingFinished();
        }
    }

    public void changeItem(final T item, int viewType, int location) {
        changeItem(new FeedAdapterItem(item, viewType), location);
    }

    public void changeItem(final FeedAdapterItem feedAdapterItem, int location) {
        if (feedAdapterItem != null) {
            // set replaces rather than inserts, so both lists keep their size and one
            // notifyItemChanged is enough.
            mItemListAll.set(location - 1, feedAdapterItem);
            if (mItemList != null) {
                // Removing and then adding at the same index swaps the row in place.
                mItemList.remove(location);
                mItemList.add(location, feedAdapterItem);
                notifyItemChanged(location);
                onLoadingFinished();
            }
        }
    }

    public void changeItem(final T itemToChange) {
        if (itemToChange != null) {
            int i = 0;
            Iterator FeedAdapterItemIterator = mItemList.iterator();
            while (FeedAdapterItemIterator.hasNext()) {
                FeedAdapterItem feedAdapterItem = (FeedAdapterItem) FeedAdapterItemIterator.next();
                if (feedAdapterItem != null && (feedAdapterItem.getObject() instanceof FeedCard) && feedAdapterItem.getObject().equals(itemToChange)) {
                    // The first match is rewrapped as a LATEST_CHECK_IN row whatever its old view
                    // type was, and the search stops there.
                    changeItem(itemToChange, FeedAdapterItem.LATEST_CHECK_IN, i);
                    return;
                }
                i++;
            }
        }
    }

    protected boolean shouldShowEmptyView() {
        // The banner-only case is the one onFinishedSettingAllItems meets after inserting the
        // banner into an empty copy.
        return mItemList.isEmpty() || (getItemViewType(0) == FeedAdapterItem.BANNER && mItemList.size() == 1);
    }
}
