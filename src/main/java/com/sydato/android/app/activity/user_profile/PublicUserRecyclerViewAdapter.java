/*
 * Base RecyclerView adapter for rows of public users, with sticky headers, search and edits to
 * single rows. setAllItems and search both rebuild the shown list and end in
 * onFinishedSettingAllItems, which may add an empty row, notifies the view and reports the shown
 * users to the listener. Each row's view type selects its view holder in onCreateViewHolder, its
 * binding in onBindViewHolder and its header id in getHeaderId, and that header id picks the
 * header text. The add, remove and change methods apply the same index to the full list and the
 * shown list, so an index addresses the same row in both only while the shown list is a copy of
 * the full list.
 */
package com.sydato.android.app.activity.user_profile;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.AdjustIncomingRequestsEvent;
import com.sydato.android.app.activity.attendees.AttendeeAdapterItem;
import com.sydato.android.app.activity.attendees.AttendeeItemView;
import com.sydato.android.app.activity.attendees.LoadingFinishedListener;
import com.sydato.android.app.activity.attendees.ViewHolderAdjustIncomingRequest;
import com.sydato.android.app.activity.attendees.ViewHolderAttendee;
import com.sydato.android.app.activity.attendees.ViewHolderAttendeeAlertBanner;
import com.sydato.android.app.activity.attendees.ViewHolderNoIncomingRequest;
import com.sydato.android.app.activity.attendees.ViewHolderPublicUser;
import com.sydato.android.component.ComponentRowHeader;
import com.sydato.android.model.PublicUser;
import com.sydato.android.util.LocaleUtil;
import com.ibm.icu.text.UnicodeSet;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * mItemListAll holds every loaded row and mItemList holds the rows shown. mItemList is a copy of
 * the full list (also after an empty search) or the search results. View types
 * used here: 11 is the empty view, 12 is no search results, and 8, 9 and 10 are search hits by
 * name, company and position.
 */
public abstract class PublicUserRecyclerViewAdapter<T extends PublicUser> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<PublicUserRecyclerViewAdapter.StickyHeaderViewHolder>{

    protected AttendeeItemView.ItemActionListener mItemActionListener;
    protected List<AttendeeAdapterItem> mItemList;
    protected List<AttendeeAdapterItem> mItemListAll = new ArrayList<>();
    protected List<AttendeeAdapterItem> mItemListSearchFiltered = new ArrayList<>();
    protected StickyRecyclerHeadersDecoration mHeaderDecor;
    protected LayoutInflater mInflater;
    protected LoadingFinishedListener mLoadingFinishedListener;
    protected View.OnClickListener mOnClickListener;
    protected Context mContext;
    /**
     * Created at construction, so it posts to the looper of the thread that builds the adapter;
     * search results are applied on that thread.
     */
    protected Handler mSearchResultHandler = new Handler();

    /**
     * When true, rows of types 5, 6 and 7 get one header per first letter of the last name; when
     * false they get no header.
     */
    protected boolean mShowAlphabetHeaders;

    protected static final int HEADER_ID_INCOMING_REQUEST = 0;
    /**
     * Alphabet header ids are the letter's index in the local alphabet plus 2, so the first letter
     * gets 2 and never collides with HEADER_ID_INCOMING_REQUEST.
     */
    protected static final int HEADER_ALPHABET_OFFSET = 2;
    /**
     * Id for last names whose first character is outside the local alphabet; the three search ids
     * follow at 10001 to 10003.
     */
    protected static final int HEADER_ID_OTHER = 10000;
    protected static final int HEADER_ID_SEARCH_ATTENDEES = HEADER_ID_OTHER + 1;
    protected static final int HEADER_ID_SEARCH_COMPANIES = HEADER_ID_OTHER + 2;
    protected static final int HEADER_ID_SEARCH_TITLES = HEADER_ID_OTHER + 3;
    protected static final int HEADER_ID_NO_HEADER= -1;

    public PublicUserRecyclerViewAdapter(Context context, View.OnClickListener onClickListener){
        initialize(context, onClickListener, false);
    }

    public PublicUserRecyclerViewAdapter(Context context, View.OnClickListener onClickListener, boolean showAlphabetHeaders){
        initialize(context, onClickListener, showAlphabetHeaders);
    }

    /**
     * A null list leaves the full list empty, so the empty row of type 11 is added afterwards.
     * Null entries are dropped, and each user is wrapped with the view type from
     * getAttendeeAdapterItemViewType.
     */
    public void setAllItems(List<T> items){
        mItemListAll.clear();
        if (items != null) {
            for (T item : items) {
                if (item == null || !(item instanceof PublicUser)) continue;
                mItemListAll.add(new AttendeeAdapterItem(item, getAttendeeAdapterItemViewType()));
            }
        }
        // A separate copy, so the empty row added in onFinishedSettingAllItems goes only into the
        // shown list.
        mItemList = new ArrayList<>(mItemListAll);

        onFinishedSettingAllItems();
    }

    /**
     * Returns the shown list, which may hold search results or placeholder rows rather than every
     * loaded item.
     */
    public List<AttendeeAdapterItem> getAllItems(){
        return mItemList;
    }

    /**
     * Matching is a case-insensitive substring test on first name, last name, company and
     * position. One user can give up to three rows: a query of "ann" for "Ann Lee" at company
     * "Annex" adds one type 8 row and one type 9 row.
     */
    public void search(@Nullable final String query){
        mSearchResultHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(query)) {
                    // A copy, as in setAllItems, so edits made in both lists apply once to each.
                    mItemList = new ArrayList<>(mItemListAll);
                } else {
                    // The filtered list is reused and cleared in place; if it is still the shown
                    // list, the previous results disappear before the new ones are added.
                    mItemListSearchFiltered.clear();
                    PublicUser user;
                    for (AttendeeAdapterItem attendeeAdapterItem : mItemListAll) {
                        if (attendeeAdapterItem == null || attendeeAdapterItem.getObject() == null ||
                                !(attendeeAdapterItem.getObject() instanceof PublicUser)) continue;
                        user = (PublicUser) attendeeAdapterItem.getObject();

                        if (queryMatchFound(user.getFirstName(), query) || queryMatchFound(user.getLastName(), query)) {
                            mItemListSearchFiltered.add(new AttendeeAdapterItem(user, 8));
                        }
                        if (queryMatchFound(user.getCompany(), query)) {
                            mItemListSearchFiltered.add(new AttendeeAdapterItem(user, 9));
                        }
                        if (queryMatchFound(user.getPosition(), query)) {
                            mItemListSearchFiltered.add(new AttendeeAdapterItem(user, 10));
                        }
                    }
                    // Ordered by AttendeeAdapterItem's own comparison, which is applied to the
                    // rows from all three match kinds together.
                    Collections.sort(mItemListSearchFiltered);

                    // The type 12 placeholder keeps the shown list non-empty, so
                    // onFinishedSettingAllItems does not also add the type 11 empty row.
                    if (mItemListSearchFiltered.isEmpty()) {
                        mItemListSearchFiltered.add(new AttendeeAdapterItem(null, 12));
                    }

                    // The shown list is the filtered list object itself, not a copy, so later
                    // edits to mItemList change it directly.
                    mItemList = mItemListSearchFiltered;
                }

                onFinishedSettingAllItems();
            }
        });
    }

    public void setItemActionListener(AttendeeItemView.ItemActionListener itemActionListener){
        mItemActionListener = itemActionListener;
    }

    @Nullable
    public T getItem(int position) {
        // Gives null past the end of the list, for a null entry and for placeholder rows whose
        // object is null; a negative position is not checked.
        return ((mItemList == null) || (mItemList.size() <= position) || (mItemList.get(position) == null)) ?
                null : (T) mItemList.get(position).getObject();
    }

    public void setLoadingFinishedListener(final LoadingFinishedListener loadingFinishedListener){
        mLoadingFinishedListener = loadingFinishedListener;
    }

    public StickyRecyclerHeadersDecoration getHeaderDecor(){
        return mHeaderDecor;
    }

    public void setOnClickListener(View.OnClickListener onClickListener){
        mOnClickListener = onClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end and null entries count as the empty view, type 11.
        return (mItemList == null) || (position >= mItemList.size()) || (mItemList.get(position) == null) ?
                11 : mItemList.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // Type 11 and any type not listed fall to default and use the subclass's empty layout;
        // type 12 uses the no-search-results layout.
        switch (viewType) {
            default:
                viewHolder = createEmptyView(viewGroup);
                break;
            case 0:
                viewHolder = ViewHolderAttendeeAlertBanner.create(viewGroup);
                break;
            case 2:
            case 6:
            case 7:
                viewHolder = ViewHolderAttendee.create(viewGroup);
                break;
            case 3:
            case 4:
                viewHolder = ViewHolderAdjustIncomingRequest.create(viewGroup);
                break;
            case 5:
                viewHolder = ViewHolderPublicUser.create(viewGroup);
                break;
            case 1:
                viewHolder = ViewHolderNoIncomingRequest.create(viewGroup);
                break;
            case 8:
            case 9:
            case 10:
                viewHolder = getSearchResultViewHolder(viewGroup);
                break;
            case 12:
                viewHolder = createEmptyView(viewGroup, getEmptyViewSearchLayoutResource());
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        // Types 0, 1, 11 and 12 are not configured here; they only get the enter animation below.
        switch (viewType) {
            case 5:
            case 8:
            case 9:
            case 10:
            case 2:
            case 6:
            case 7:
                ViewHolderPublicUser.configure(viewHolder, mItemActionListener, mOnClickListener, (PublicUser) mItemList.get(position).getObject(), shouldShowRowKeyline(position));
                break;
            case 3:
                ViewHolderAdjustIncomingRequest.configure(viewHolder,
                        AdjustIncomingRequestsEvent.IncomingRequestViewAction.VIEW_ALL);
                break;
            case 4:
                ViewHolderAdjustIncomingRequest.configure(viewHolder,
                        AdjustIncomingRequestsEvent.IncomingRequestViewAction.VIEW_LESS);
                break;
        }

        runAnimationEnter(viewHolder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    /**
     * Incoming-request rows share id 0; search hits get one id per match kind; all other rows get
     * -1 unless alphabet headers apply.
     */
    @Override
    public long getHeaderId(int position) {
        long headerId = HEADER_ID_NO_HEADER;
        int viewType = getItemViewType(position);

        switch (viewType) {
            case 3:
            case 4:
            case 1:
            case 2:
                headerId = HEADER_ID_INCOMING_REQUEST;
                break;
            case 6:
            case 7:
            case 5: {
                final T user = getItem(position);
                // Example: if 'b' sits at index 1 of the local alphabet, a last name "Baker" is
                // lowercased to 'b' and gets id 1 + 2 = 3; a name starting with a digit that is
                // not in the set gets HEADER_ID_OTHER.
                if (mShowAlphabetHeaders && user != null && !TextUtils.isEmpty(user.getLastName())) {
                    UnicodeSet set = LocaleUtil.getLocalAlphabet(mContext);
                    if (!set.contains(user.getLastName().toLowerCase().charAt(0))) {
                        headerId = HEADER_ID_OTHER;
                    } else {
                        headerId = LocaleUtil.getLocalAlphabet(mContext).indexOf(user.getLastName().toLowerCase().charAt(0)) + HEADER_ALPHABET_OFFSET;
                    }
                }

                break;
            }
            case 8:
                headerId = HEADER_ID_SEARCH_ATTENDEES;
                break;
            case 9:
                headerId = HEADER_ID_SEARCH_COMPANIES;
                break;
            case 10:
                headerId = HEADER_ID_SEARCH_TITLES;
                break;
        }

        return headerId;
    }

    @Override
    public StickyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return new StickyHeaderViewHolder(new ComponentRowHeader(mContext, null));
    }

    @Override
    public void onBindHeaderViewHolder(StickyHeaderViewHolder holder, int position) {
        String headerText = "";
        T user = getItem(position);
        // The cast to int is exact for every id getHeaderId produces, which stay between -1 and a
        // little over 10000.
        int goodHeaderId = (int) getHeaderId(position);

        switch (goodHeaderId) {
            case HEADER_ID_NO_HEADER:
                break;
            case HEADER_ID_INCOMING_REQUEST:
                headerText = mContext.getResources().getString(R.string.INCOMING_REQUESTS);
                break;
            case HEADER_ID_OTHER:
                headerText = "#";
                break;
            case HEADER_ID_SEARCH_ATTENDEES:
                headerText = mContext.getResources().getString(R.string.ATTENDEE_SEARCH_ATTENDEES);
                break;
            case HEADER_ID_SEARCH_COMPANIES:
                headerText = mContext.getResources().getString(R.string.ATTENDEE_SEARCH_COMPANIES);
                break;
            case HEADER_ID_SEARCH_TITLES:
                headerText = mContext.getResources().getString(R.string.ATTENDEE_SEARCH_TITLES);
                break;
            default:
                // Reached only for alphabet ids, which only come from a non-null user with a
                // non-empty last name, so user is set here. The letter keeps the name's own case,
                // though the id was computed from the lowercased letter.
                headerText = user.getLastName().substring(0, 1);
                break;
        }

        if (holder.getTextView() != null){
            holder.getTextView().setText(headerText);
        }
    }

    /**
     * The full list always gets the item; the shown list gets it, and the view is notified, only
     * once setAllItems has created the shown list. An index beyond either list's size throws.
     */
    public void addItem(AttendeeAdapterItem item, int location){
        mItemListAll.add(location, item);
        if (mItemList != null) {
            mItemList.add(location, item);
            notifyItemInserted(location);
            onLoadingFinished();
        }
    }

    public void addItem(T item, int viewType, int location){
        addItem(new AttendeeAdapterItem(item, viewType), location);
    }

    public void addItem(T item, int viewType){
        // The shown list's size is used as the index for both lists.
        addItem(item, viewType, mItemList.size());
    }

    /**
     * Items keep their order at consecutive indexes from indexStart, and the view gets a single
     * range notification for all of them.
     */
    public void addItems(List<AttendeeAdapterItem> items, int indexStart){
        for (int i = 0; i < items.size(); i++) {
            mItemListAll.add(indexStart + i, items.get(i));
            if (mItemList != null) {
                mItemList.add(indexStart + i, items.get(i));
            }
        }
        if (mItemList != null){
            notifyItemRangeInserted(indexStart, items.size());
            onLoadingFinished();
        }
    }

    /**
     * Removal from the full list is not range checked; the shown list is changed and notified only
     * when the index is inside it.
     */
    public void removeItem(int index){
        mItemListAll.remove(index);
        if ((mItemList != null) && (index < mItemList.size())) {
            mItemList.remove(index);
            notifyItemRemoved(index);
            onLoadingFinished();
        }
    }

    /**
     * Only the shown list is searched, by equals, and only its first match is removed, from the
     * full list too. The loop breaks right after removing, so the iterator is never advanced over a
     * modified list.
     */
    public void removeItem(T item){
        int index = 0;
        for (AttendeeAdapterItem attendeeAdapterItem : mItemList){
            if (attendeeAdapterItem.getObject() instanceof PublicUser &&
                    attendeeAdapterItem.getObject().equals(item)) {
                mItemList.remove(attendeeAdapterItem);
                // Skipped when both fields point at one list, where the first remove already took
                // the row out.
                if (mItemListAll != mItemList) mItemListAll.remove(attendeeAdapterItem);
                notifyItemRemoved(index);
                onLoadingFinished();
                break;
            }
            index++;
        }
    }

    public void removeItemsInRange(int indexStart, int itemCount){
        // Clears the half-open range in place: indexStart 2 with itemCount 3 removes indexes 2, 3
        // and 4.
        mItemListAll.subList(indexStart, indexStart + itemCount).clear();
        if (mItemList != null) {
            mItemList.subList(indexStart, indexStart + itemCount).clear();
        }
        if (mItemList != null) {
            notifyItemRangeRemoved(indexStart, itemCount);
            onLoadingFinished();
        }
    }

    public void changeItem(T item, int viewType, int location){
        changeItem(new AttendeeAdapterItem(item, viewType), location);
    }

    /**
     * Replaces the row in both lists; on the shown list, removing and then adding at the same
     * index has the same effect as a set.
     */
    public void changeItem(AttendeeAdapterItem item, int location){
        mItemListAll.set(location, item);

        if (mItemList != null) {
            mItemList.remove(location);
            mItemList.add(location, item);
            notifyItemChanged(location);
            onLoadingFinished();
        }
    }

    /**
     * The empty row is added before the notification, so the item count the view reads already
     * includes it.
     */
    protected void onFinishedSettingAllItems() {
        if (shouldShowEmptyView()) {
            mItemList.add(new AttendeeAdapterItem(null, 11));
        }
        notifyDataSetChanged();
        onLoadingFinished();
    }

    protected void runAnimationEnter(View view, int position) {
        // override as appropriate
    }

    /**
     * Subclasses may override this; by default only an empty shown list gets the empty row.
     */
    protected boolean shouldShowEmptyView() {
        return mItemList.isEmpty();
    }

    /**
     * Rows that are not users, such as the empty and no-results placeholders, appear as null
     * entries in the list passed on, while null rows are left out.
     */
    protected void onLoadingFinished(){
        if (mLoadingFinishedListener != null) {
            ArrayList<PublicUser> attendeeList = new ArrayList<>();
            for (AttendeeAdapterItem item : mItemList) {
                if (item != null)
                    attendeeList.add(item.getObject() instanceof PublicUser ? (PublicUser) item.getObject() : null);
            }
            mLoadingFinishedListener.onFinished(attendeeList);
        }
    }

    protected boolean queryMatchFound(String stringToCheck, String keyword) {
        // keyword must not be null; both sides are lowercased with the default locale, so
        // "McKenzie" matches "ken".
        return (!TextUtils.isEmpty(stringToCheck) && stringToCheck.toLowerCase().contains(keyword.toLowerCase()));
    }

    /**
     * A row shows its keyline when the next row has the same header. For the last row, position +
     * 1 is past the end and counts as type 11 with header -1, so it gets a keyline only if its own
     * header is -1 too.
     */
    protected boolean shouldShowRowKeyline(int position) {
        return (getHeaderId(position) == getHeaderId(position + 1));
    }

    private void initialize(Context context, View.OnClickListener onClickListener, boolean showHeaders){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mOnClickListener = onClickListener;
        mHeaderDecor = new StickyRecyclerHeadersDecoration(this);
        mShowAlphabetHeaders = showHeaders;

        // Only onChanged is handled, so cached headers are dropped on notifyDataSetChanged but not
        // on item-level notifications.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mHeaderDecor.invalidateHeaders();
            }
        });
    }

    protected RecyclerView.ViewHolder getSearchResultViewHolder(ViewGroup viewGroup) {
        return ViewHolderPublicUser.create(viewGroup);
    }

    protected int getAttendeeAdapterItemViewType() {
        // Type 5 rows are bound through ViewHolderPublicUser and, with alphabet headers on,
        // grouped by letter.
        return 5;
    }

    protected
    @LayoutRes
    int getEmptyViewSearchLayoutResource() {
        return R.layout.view_no_search_results;
    }

    protected
    @LayoutRes
    abstract int getEmptyViewLayoutResource();

    public abstract void refresh();

    public static class StickyHeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        /**
         * The view is cast to TextView, so any view given to this holder must be one.
         */
        public StickyHeaderViewHolder(View view) {
            super(view);
            textView = (TextView) view;
        }

        public TextView getTextView() {
            return textView;
        }
    }

    protected EmptyViewHolder createEmptyView(ViewGroup viewGroup, @LayoutRes int layoutRes,
                                              boolean hideEmptyView) {
        View emptyView = mInflater.inflate(layoutRes, viewGroup, false);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, viewGroup.getHeight()));
        emptyView.setVisibility(hideEmptyView ? View.GONE : View.VISIBLE);
        return new EmptyViewHolder(emptyView);
    }

    protected EmptyViewHolder createEmptyView(ViewGroup viewGroup, @LayoutRes int layoutRes) {
        return createEmptyView(viewGroup, layoutRes, false);
    }

    protected EmptyViewHolder createEmptyView(ViewGroup viewGroup, boolean hideEmptyView) {
        return createEmptyView(viewGroup, getEmptyViewLayoutResource(), hideEmptyView);
    }

    protected EmptyViewHolder createEmptyView(ViewGroup viewGroup) {
        return createEmptyView(viewGroup, false);
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
