/*
 * Binds precomputed ScheduleRowData rows into session card views and tracks which rows the user
 * has checked for adding to or removing from their schedule. Row text, headers and item ids come
 * from the row list, while the cursor is only wrapped in GuideEventCursor and MyScheduleDataImpl
 * objects for callers. Checking a row records its position and bumps either the add or the remove
 * counter based on whether the row already has an alarm. Section headers and dividers are chosen
 * by comparing a row's headerId with its neighbours'. Click handlers set during binding call the
 * two listener fields, so both listeners must be set before the user taps a row.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.android.app.activity.guide.details.session.EventStatusViewModel;
import com.sydato.android.model.GuideEventCursor;
import com.sydato.android.model.MyScheduleData;
import com.sydato.android.model.MyScheduleDataImpl;
import com.sydato.android.model.ScheduleRowData;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.ui.view.RelativeLayoutWithCheckedState;
import com.sydato.android.ui.view.ScheduleDetailsView;
import com.sydato.android.ui.view.TrackColorCircles;
import com.sydato.android.util.ApiLevel;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.NowPositionCalculator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTimeZone;

public class ScheduleRecyclerCursorAdapter extends CheckableRecyclerAdapter<ScheduleRecyclerCursorAdapter.ViewHolder>{
    private Context mContext;
    private Cursor mCursor;
    /**
     * Positions into mRowData, not event ids, so they refer to different rows once refresh swaps
     * in new data.
     */
    private Set<Integer> mCheckedScheduleItemPosition;
    /**
     * Counts checked rows without an alarm, which would be added; updated only through check,
     * uncheck and clearChecked.
     */
    public int mScheduleToAdd = 0;
    /**
     * Counts checked rows that already have an alarm, which would be removed.
     */
    public int mScheduleToRemove = 0;
    private final LayoutInflater mInflator;
    private List<ScheduleRowData> mRowData = new ArrayList<>();
    private onAddToMyScheduleListener mListener;
    private onRowSelectionListener mRowSelectionListener;
    private NowPositionCalculator mNowPositionCalculator;
    private DateTimeZone mDateTimeZone;
    /**
     * Its type decides the header rule in onBindViewHolder: a ViewHolderPopularSession parent gets
     * a header on the first row regardless of date.
     */
    private RecyclerView.ViewHolder mParentViewHolder;

    public interface onAddToMyScheduleListener {
        void onAddToMySchedule(Context context, int itemPosition);
    }

    public interface onRowSelectionListener {
        void onItemClicked(Context context, int position);
    }

    public ScheduleRecyclerCursorAdapter(Context context, Cursor cursor, DateTimeZone dateTimeZone, List<ScheduleRowData> rowData, RecyclerView.ViewHolder holder) {
        mContext = context;
        mInflator = LayoutInflater.from(context);
        mCursor = cursor;
        mCheckedScheduleItemPosition  = new HashSet<>();
        mRowData = rowData;
        mNowPositionCalculator = new NowPositionCalculator(cursor, rowData, dateTimeZone);
        mDateTimeZone = dateTimeZone;
        mParentViewHolder = holder;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflator.inflate(R.layout.item_session_card, parent, false);
        setClipping(view);
        ViewHolder vh = new ViewHolder(view);
        // The context is replaced with the parent's, so later uses of mContext follow the
        // RecyclerView's context rather than the constructor's.
        mContext = parent.getContext();
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ScheduleRowData cache = mRowData.get(position);
        holder.eventTitle.setText(cache.eventTitleString);
        holder.eventStartTime.setText(cache.eventStartTimeString);
        holder.detailsView.setDetails(cache.locationText, cache.alarmString, cache.connectionsCount, cache.eventLimitedData, cache.eventId, cache.allowAdd);
        // end time
        if (!TextUtils.isEmpty(cache.eventEndTimeString)) {
            holder.eventEndTime.setVisibility(View.VISIBLE);
            holder.eventEndTime.setText(cache.eventEndTimeString);
        } else {
            holder.eventEndTime.setVisibility(View.GONE);
        }

        // track
        if (cache.trackColorsList != null && cache.trackColorsList.size() != 0) {
            holder.tracks.setVisibility(View.VISIBLE);
            holder.tracks.setColors(cache.trackColorsList);
        } else {
            holder.tracks.setVisibility(View.GONE);
        }
        // Listeners capture the bound position, so rebinding the holder replaces them with ones
        // for its new position.
        setSelectionIndicatorClickListener(position, holder);
        setCheckedAttribute(position, holder);
        setCheckVisibility(position, holder);
        setRowSelectionListener(position, holder);

        boolean firstItem = position == 0;
        boolean lastItem = (position == getItemCount() - 1);
        boolean displayHeader = false;
        int myScheduleDataSize = getItemCount();

        if (mParentViewHolder instanceof ViewHolderPopularSession) {
            // display header if we are processing first session or if there's > 0 and the previous session got a different header
            displayHeader = firstItem || ( myScheduleDataSize > 0 && getHeaderId(position) != getHeaderId(position - 1) );
        } else {
            // first item
            if ( (firstItem && !DateUtil.isToday(getMyScheduleDataFrom(position).getStartDate(position))) ||
                    // has more than 1 and the previous session got a different header
                    ( !firstItem && myScheduleDataSize > 1 && getHeaderId(position) != getHeaderId(position-1) )) {
                displayHeader = true;
            }
        }

        holder.header.setVisibility(displayHeader ? View.VISIBLE : View.GONE);
        holder.header.setText(cache.headerTextString);

        // A divider is drawn only between rows in the same section; the lastItem check keeps
        // position + 1 inside the list.
        boolean displayDivider = !lastItem && getHeaderId(position) == getHeaderId(position + 1);
        holder.divider.setVisibility(displayDivider ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns a new wrapper around the shared cursor on each call, paired with the given position.
     */
    public GuideEventCursor getItem(int position) {
        return new GuideEventCursor(mCursor, position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's event id, not its position.
        return mRowData.get(position).eventId;
    }

    @Override
    public int getItemCount() {
        return mRowData.size();
    }

    /**
     * Checked positions and counters are kept. The NowPositionCalculator is rebuilt on the new
     * cursor and rows.
     */
    public void refresh(Cursor cursor, DateTimeZone dateTimeZone, List<ScheduleRowData> rowData, RecyclerView.ViewHolder holder) {
        // Positions in mCheckedScheduleItemPosition are kept as numbers, so they now point at
        // whichever rows occupy those positions in the new list.
        mNowPositionCalculator = new NowPositionCalculator(cursor, rowData, dateTimeZone);
        mCursor = cursor;
        mRowData = rowData;
        mDateTimeZone = dateTimeZone;
        mParentViewHolder = holder;
        notifyDataSetChanged();
    }

    private void setClipping(View view) {
        // Only when ApiLevel.above(10) holds, the card's root, cast to ViewGroup, stops clipping
        // its children so they may draw outside their bounds.
        if (ApiLevel.above(10)) {
            ((ViewGroup) view).setClipChildren(false);
        }
    }

    public long getHeaderId(int position) {
        return mRowData.get(position).headerId;
    }

    public int getNowPosition() {
        return mNowPositionCalculator.calculate();
    }

    @Override
    public boolean isChecked(int position) {
        return mCheckedScheduleItemPosition.contains(position);
    }

    @Override
    public int numChecked() {
        return mCheckedScheduleItemPosition.size();
    }

    /**
     * Precondition: the position is not already checked; checking it twice adds it once to the set
     * but bumps a counter twice. Example: checking one row with an alarm and one without gives
     * mScheduleToAdd 1 and mScheduleToRemove 1.
     */
    @Override
    public void check(final int listPosition) {
        mCheckedScheduleItemPosition.add(listPosition);
        if (mRowData.get(listPosition).hasAlarm()) {
            mScheduleToRemove++;
        }
        else {
            mScheduleToAdd++;
        }
    }

    @Override
    public void uncheck(final int listPosition) {
        // The int is boxed to an Integer, so this removes the element rather than using it as an
        // index.
        mCheckedScheduleItemPosition.remove(listPosition);

        // Counters are decremented by the same alarm rule check used, so the row's alarm state
        // must not have changed in between.
        if (mRowData.get(listPosition).hasAlarm()) {
            mScheduleToRemove--;
        }
        else {
            mScheduleToAdd--;
        }
    }

    @Override
    public void clearChecked() {
        mCheckedScheduleItemPosition.clear();
        mScheduleToAdd = 0;
        mScheduleToRemove = 0;
    }

    public void setCheckVisibility(int position, ViewHolder holder) {
        EventLimitedData data = mRowData.get(position).eventLimitedData;
        // The checkbox region is shown only for events whose limited data allows registration.
        holder.selectionIndicator.setVisibility(data.getCanRegister() ? View.VISIBLE : View.GONE);
    }

    /**
     * Checks EventLimitedData to check if an item can be added
     * @param position
     * @return Returns true if this item can be added. False otherwise.
     */
    public boolean isCheckItemAllowed(int position) {
        // Checks run in order: the row must allow adding, limited or login-only events need a
        // signed-in user, and a full limited event is allowed only when it is already added. For
        // example, a full limited event already in the schedule returns true, while the same event
        // not yet added returns false.
        boolean allowAdd = mRowData.get(position).allowAdd;
        if (!allowAdd) {
            return false;
        }
        EventLimitedData data = mRowData.get(position).eventLimitedData;
        boolean isUserLoggedIn = SessionState.getInstance(mInflator.getContext()).isUserLoggedIn();

        if ((data.getIsLimited() || data.getIsRequireLogin()) && !isUserLoggedIn) {
            return false;
        }

        if (data.getIsLimited()) {
            EventStatusViewModel eventStatusViewModel = new EventStatusViewModel(data);
            boolean eventFull = eventStatusViewModel.isEventFull();
            // we know allowAdd is true
            if (eventFull && mRowData.get(position).isAdded) {
                return true;
            } else if (eventFull) {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks EventLimitedData to pick the message shown when an item is clicked
     * @param position
     * @return Returns the message to show, or an empty string if there is none.
     */
    public String getItemClickToastMessage(int position) {
        // Follows the same first two checks as isCheckItemAllowed; for a limited event with a
        // signed-in user it returns the event-full message without asking EventStatusViewModel
        // whether the event is full.
        boolean allowAdd = mRowData.get(position).allowAdd;
        if (!allowAdd) {
            return "";
        }
        EventLimitedData data = mRowData.get(position).eventLimitedData;
        boolean isUserLoggedIn = SessionState.getInstance(mInflator.getContext()).isUserLoggedIn();

        if ((data.getIsLimited() || data.getIsRequireLogin()) && !isUserLoggedIn) {
            return mInflator.getContext().getString(R.string.SIGN_IN_TO_ADD_SESSION);
        }

        if (data.getIsLimited()) {
            return mInflator.getContext().getString(R.string.EVENT_FULL);
        }

        return "";
    }

    public boolean getIsItemLimited(int position) {
        EventLimitedData data = mRowData.get(position).eventLimitedData;
        return data.getIsLimited();
    }

    private void setCheckedAttribute(int position, ViewHolder holder) {
        if (mCheckedScheduleItemPosition.contains(position)) {
            holder.row.setStateChecked(true);
        } else {
            holder.row.setStateChecked(false);
        }
    }
    private void setSelectionIndicatorClickListener(final int position, ViewHolder holder) {
        holder.selectionIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The indicator is the view found by this id, so taps on it reach mListener, which
                // must already be set.
                if (view.getId() == R.id.myAlertImageClickRegion) {
                    mListener.onAddToMySchedule(view.getContext(), position);
                }
            }
        });
    }

    private void setRowSelectionListener(final int position, ViewHolder holder) {
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mRowSelectionListener must be set before a tap, since it is called directly.
                mRowSelectionListener.onItemClicked(view.getContext(), position);
            }
        });
    }

    public MyScheduleData getCheckedMyScheduleData() {
        // Positions are copied from a HashSet, so their order in the list is unspecified rather
        // than by position.
        return new MyScheduleDataImpl(new ArrayList<>(mCheckedScheduleItemPosition), mCursor, mRowData, mDateTimeZone.toTimeZone());
    }

    public MyScheduleData getMyScheduleDataFrom(int position) {
        // This wraps a single position.
        return new MyScheduleDataImpl(Arrays.asList(position), mCursor, mRowData, mDateTimeZone.toTimeZone());
    }

    public void setOnAddToMyScheduleListener(onAddToMyScheduleListener listener) {
        this.mListener = listener;
    }

    public void setOnRowSelectionListener(onRowSelectionListener rowSelectionListener) {
        this.mRowSelectionListener = rowSelectionListener;
    }

    /**
     * Views are looked up once per inflated card and reused across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView eventTitle;
        private final TextView eventStartTime;
        private final TextView eventEndTime;
        private final TrackColorCircles tracks;
        private final ScheduleDetailsView detailsView;
        private final RelativeLayoutWithCheckedState row;
        private final View selectionIndicator;
        private final TextView header;
        private final View divider;

        public ViewHolder(View view) {
            super(view);
            eventTitle= (TextView)view.findViewById(R.id.eventTitle);
            eventStartTime = (TextView)view.findViewById(R.id.eventStartTime);
            eventEndTime = (TextView)view.findViewById(R.id.eventEndTime);
            // The details view takes the whole card and finds its own children, rather than being
            // a single child view.
            detailsView = new ScheduleDetailsView(view);
            tracks = (TrackColorCircles)view.findViewById(R.id.tracks_view);
            row = (RelativeLayoutWithCheckedState)view.findViewById(R.id.session_item_row);
            selectionIndicator = view.findViewById(R.id.myAlertImageClickRegion);
            divider = view.findViewById(R.id.session_divider);
            header = (TextView)view.findViewById(R.id.sectionHeader);
        }
    }
}
