/*
 * Builds and feeds the session list of one feed card. It turns the card's model, or the user's
 * scheduled session ids, into a track query, loads matching rows one request at a time, and sends
 * them to a SessionCardView. The first loaded cursor creates the adapter and hands it to the view;
 * later cursors refresh that adapter. Event bus registration follows the card view's attach state,
 * so Refresh events and messages reload only attached cards, and a recycled holder releases the
 * card it showed before.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sydato.android.core.messaging.MessageListener;
import com.sydato.android.feed.EventsForTrackQuery;
import com.sydato.android.feed.FeedAdapterItem;
import com.sydato.android.feed.LoadSessionItems;
import com.sydato.android.feed.model.card.SessionCard;
import com.sydato.android.messaging.event.Event;
import com.sydato.android.model.ScheduleRowData;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.joda.time.LocalDate;

public class UpcomingSessionsAdapterView implements MessageListener {

    private ScheduleRecyclerCursorAdapter mScheduleCursorAdapter;
    /**
     * Non-null while a load is queued; loadEvents drops requests until the listener clears it.
     */
    private LoadSessionItems mLoadItems;
    private Context mContext;
    private RecyclerView.ViewHolder mViewHolder;
    private LocalDate mDate;
    private EventsForTrackQuery mQuery;
    /**
     * The same offset is passed to both the query and the loader.
     */
    private final int HOUR_OFFSET = 4;

    private SessionCardView mView;
    private int mSessionCardType;

    public static class DestroyActionMode extends Event {}
    /**
     * Posting this on the event bus reloads every registered card, through onEventMainThread.
     */
    public static class Refresh extends Event {}
    public static class NotifyDataSetChanged extends Event {}
    public static class RefreshTracks extends Event {
        public Bundle arguments;
        public RefreshTracks(Bundle args) {
            arguments = args;
        }
    }

    public UpcomingSessionsAdapterView(Context context, RecyclerView.ViewHolder viewHolder, SessionCard viewModel, int sessionCardType) {
        mContext = context;
        mViewHolder = viewHolder;
        // The date must be set before initQuery, which builds the query from it.
        mDate = LocalDate.now();
        mSessionCardType = sessionCardType;
        mQuery = initQuery(viewModel, sessionCardType);
        // getAdapter is still null at this point, so the view starts with its progress spinner.
        mView = new SessionCardView(viewHolder.itemView, mContext, viewHolder, getAdapter(), getDate(),
                mSessionCardType);
        // Bus events reach the card while its view is attached. A holder bound again releases the
        // card it showed before.
        if (viewHolder.itemView.getTag() instanceof UpcomingSessionsAdapterView) {
            ((UpcomingSessionsAdapterView) viewHolder.itemView.getTag()).release();
        }
        viewHolder.itemView.setTag(this);
        viewHolder.itemView.addOnAttachStateChangeListener(mAttachListener);
        EventBus.getDefault().register(this);
        loadEvents();
    }

    /**
     * Registers again on attach and reloads what the detached card missed; unregisters on detach.
     */
    private final View.OnAttachStateChangeListener mAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // The check prevents a second registration when the view reattaches while still
            // registered.
            if (!EventBus.getDefault().isRegistered(UpcomingSessionsAdapterView.this)) {
                EventBus.getDefault().register(UpcomingSessionsAdapterView.this);
                loadEvents();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            EventBus.getDefault().unregister(UpcomingSessionsAdapterView.this);
        }
    };

    private void release() {
        // Removing the listener stops a replaced card from registering again when the recycled
        // view reattaches.
        mViewHolder.itemView.removeOnAttachStateChangeListener(mAttachListener);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEventMainThread(Refresh event) {
        loadEvents();
    }

    @Override
    public void onMessage() {
        loadEvents();
    }

    private void loadEvents() {
        // A reload requested while a load is in flight is dropped, not queued after it.
        if (mLoadItems == null) {
            mLoadItems = getLoadItems();
            mLoadItems.setListener(loadSessionListener);
            mLoadItems.queueSerial();
        }
    }

    public ScheduleRecyclerCursorAdapter getAdapter() {
        return mScheduleCursorAdapter;
    }

    protected LoadSessionItems.Listener loadSessionListener = new LoadSessionItems.Listener() {
        @Override
        public void onCursorLoaded(Cursor cursor, List<ScheduleRowData> itemList) {
            // A null cursor changes nothing, but the load slot is still cleared below so the next
            // reload can run.
            if (cursor != null && (mContext != null) && (mView != null)) {
                if (mScheduleCursorAdapter == null) {
                    mScheduleCursorAdapter = new ScheduleRecyclerCursorAdapter(mContext,
                            cursor,
                            GlobalsUtil.GUIDE.getSummary().dateTimeZone,
                            itemList,
                            mViewHolder);

                    // Handing over the adapter also hides the spinner and shows the list.
                    mView.setAdapter(mScheduleCursorAdapter, mDate);
                } else {
                    mScheduleCursorAdapter.refresh(cursor, GlobalsUtil.GUIDE.getSummary().dateTimeZone, itemList, mViewHolder);
                }
            }
            mLoadItems = null;
        }
    };

    private LoadSessionItems getLoadItems() {
        return LoadSessionItems.getLoadAll(mQuery, mDate, HOUR_OFFSET, GlobalsUtil.GUIDE, mContext);
    }

    private EventsForTrackQuery initQuery(SessionCard viewModel, int sessionCardType) {
        long[] curSessionIds;

        // The my-schedule card keeps one session id. Other cards keep up to two, so a list of 5
        // ids gives 2 slots, a list of 1 gives 1, and a null list gives 2 zero slots.
        if (sessionCardType == FeedAdapterItem.MY_SCHEDULE) {
            List<Integer> sessionIds = FeedUtil.getMyScheduleSessionIds();
            curSessionIds = getSessionIds(sessionIds, 1);
        } else {
            int sessionSize = 2;
            if (viewModel.getSessionIds() != null && viewModel.getSessionIds().size() <= 2) {
                sessionSize = viewModel.getSessionIds().size();
            }
            curSessionIds = getSessionIds(viewModel.getSessionIds(), sessionSize);
        }
        return new EventsForTrackQuery(mDate, HOUR_OFFSET, (int)GlobalsUtil.GUIDE_ID, curSessionIds );
    }

    /**
     * Copies at most sessionSize ids; extra ids are ignored, and a null id leaves 0 in its slot,
     * e.g. [5, null, 7] with size 2 gives [5, 0]. A null list leaves every slot 0.
     */
    private long[] getSessionIds(List<Integer> sessionIds, int sessionSize) {
        long [] curSessionIds = new long[sessionSize];
        if (sessionIds == null) {
            return curSessionIds;
        }
        int i = 0;
        for ( Integer sessionId : sessionIds ) {
            if ((i < sessionSize) && (sessionId != null)) {
                curSessionIds[i] = sessionId;
            }
            i++;
        }
        return curSessionIds;
    }

    public LocalDate getDate() {
        return mDate;
    }
}
