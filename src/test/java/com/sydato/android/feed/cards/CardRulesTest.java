/*
 * Exercises three session-card rules outside the feed. The first is the reminder choices offered
 * when a session is added, for starts from two hours to twenty days away. The second is which
 * schedule-adapter rows show a section header after refresh, depending on the card holder passed
 * in. The third is the bounds of DateUtil.isInNextHour. setUp gives each test a freshly
 * initialized guide set and a ScheduleActivity as context, and card views are inflated from the
 * upcoming-session layout without a parent.
 */
package com.sydato.android.feed.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.database.MatrixCursor;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

import com.sydato.android.R;
import com.sydato.android.app.activity.ScheduleActivity;
import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.android.feed.ui.ScheduleRecyclerCursorAdapter;
import com.sydato.android.feed.ui.SessionCardView;
import com.sydato.android.feed.ui.ViewHolderPopularSession;
import com.sydato.android.feed.ui.ViewHolderUpcomingSession;
import com.sydato.android.model.MyScheduleData;
import com.sydato.android.model.ScheduleRowData;
import com.sydato.android.parsing.SqlDateTimeFormatter;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.GuideSet;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The rules of the session cards: reminder choices, schedule headers, isInNextHour. */
@RunWith(RobolectricTestRunner.class)
public class CardRulesTest {
    /**
     * Millisecond spans added to System.currentTimeMillis(). A DAY is 86,400,000 ms.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;
    private Activity mActivity;

    @Before
    public void setUp() {
        // GUIDE is static, so it outlives a test in the same process. Clearing it before
        // initialize keeps one test's guide from reaching the next.
        GlobalsUtil.GUIDE = null;
        GuideSet.initialize(RuntimeEnvironment.getApplication());
        mActivity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
    }

    /**
     * Adds a one-session schedule, starting startsIn milliseconds from now, to a fresh
     * SessionCardView. It then reads the labels of the list dialog that addToSchedule leaves as
     * the latest dialog. The anonymous MyScheduleData reports position 0 and event id 1, and gives
     * the same start for any position asked.
     */
    private List<String> reminderChoices(long startsIn) {
        View card = LayoutInflater.from(mActivity).inflate(R.layout.feed_card_upcoming_session, null);
        SessionCardView view = new SessionCardView(card, mActivity, new ViewHolderUpcomingSession(card), null, LocalDate.now(), 9);
        final Date start = new Date(System.currentTimeMillis() + startsIn);
        view.addToSchedule(new MyScheduleData() {
            public List<Integer> getPositions() { return Collections.singletonList(0); }
            public Date getStartDate(int position) { return start; }
            public long getEventId(int position) { return 1; }
        });
        // Each item of the dialog's list adapter is cast to String, so the choices are the shown
        // labels in order.
        ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        List<String> choices = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) choices.add((String) items.getItem(i));
        return choices;
    }

    @Test
    public void reminderChoicesFollowTheTimeToTheSession() {
        Resources res = mActivity.getResources();
        String none = res.getString(R.string.EVENT_REMINDER_NONE), cancel = res.getString(R.string.CANCEL);
        String hour = res.getQuantityString(R.plurals.EVENT_REMINDER_HOURS, 1, 1);
        String day = res.getQuantityString(R.plurals.EVENT_REMINDER_DAYS, 1, 1);
        String week = res.getQuantityString(R.plurals.EVENT_REMINDER_WEEKS, 1, 1);
        // At 120 minutes (7,200,000 ms), the minute choices and one hour are offered. At 3 days
        // only one day is offered, at 10 days only one week, and at 20 days hour, day, week and
        // two weeks. Every list has none first and cancel last.
        assertEquals(Arrays.asList(none, res.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, 10, 10),
                res.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, 15, 15),
                res.getQuantityString(R.plurals.EVENT_REMINDER_MINUTES, 30, 30), hour, cancel), reminderChoices(120 * MINUTE));
        assertEquals(Arrays.asList(none, day, cancel), reminderChoices(3 * DAY));
        assertEquals(Arrays.asList(none, week, cancel), reminderChoices(10 * DAY));
        assertEquals(Arrays.asList(none, hour, day, week, res.getQuantityString(R.plurals.EVENT_REMINDER_WEEKS, 2, 2), cancel),
                reminderChoices(20 * DAY));
    }

    /**
     * Builds a row whose header id and header text are derived from the same number, so rows
     * sharing an id share a label. allowAdd is set, and the track colours and limited-space data
     * are empty.
     */
    private static ScheduleRowData row(long id, long headerId) {
        ScheduleRowData row = new ScheduleRowData();
        row.eventId = id;
        row.eventTitleString = "Session " + id;
        row.headerId = headerId;
        row.headerTextString = "Header " + headerId;
        row.allowAdd = true;
        row.trackColorsList = new ArrayList<>();
        row.eventLimitedData = new EventLimitedData(null, null, null, null, null);
        return row;
    }

    /**
     * Binds every position into its own new holder of view type 0 and collects each section
     * header's visibility in position order. The RecyclerView with its layout manager is the
     * parent handed to onCreateViewHolder.
     */
    private static List<Integer> headerVisibility(ScheduleRecyclerCursorAdapter adapter, Activity activity) {
        List<Integer> visibility = new ArrayList<>();
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ScheduleRecyclerCursorAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            visibility.add(holder.itemView.findViewById(R.id.sectionHeader).getVisibility());
        }
        return visibility;
    }

    @Test
    public void scheduleHeadersShowWhereTheTimeChangesAndRefreshRecountsTheNowPosition() {
        LocalDateTime now = LocalDateTime.now();
        // Row 1 starts a minute from now, and rows 2 and 3 start two days later, with times
        // written in SqlDateTimeFormatter's format. The data rows give them headers 10, 20 and 20
        // to match.
        MatrixCursor cursor = new MatrixCursor(new String[]{"id", "startTime"});
        cursor.addRow(new Object[]{1, now.plusMinutes(1).toString(SqlDateTimeFormatter.get())});
        cursor.addRow(new Object[]{2, now.plusDays(2).toString(SqlDateTimeFormatter.get())});
        cursor.addRow(new Object[]{3, now.plusDays(2).toString(SqlDateTimeFormatter.get())});
        List<ScheduleRowData> rows = Arrays.asList(row(1, 10), row(2, 20), row(3, 20));
        View card = LayoutInflater.from(mActivity).inflate(R.layout.feed_card_upcoming_session, null);

        ScheduleRecyclerCursorAdapter adapter = new ScheduleRecyclerCursorAdapter(mActivity, new MatrixCursor(new String[]{"id"}),
                DateTimeZone.getDefault(), new ArrayList<ScheduleRowData>(), new ViewHolderUpcomingSession(card));
        // Built on an empty cursor, the adapter reports -1 as its now position. After refresh with
        // the three rows it reports 0, the row a minute ahead.
        assertEquals(-1, adapter.getNowPosition());
        adapter.refresh(cursor, DateTimeZone.getDefault(), rows, new ViewHolderUpcomingSession(card));
        assertEquals(0, adapter.getNowPosition());
        // today's first row has no header; the next day's first row has one
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.GONE), headerVisibility(adapter, mActivity));

        // The same rows refreshed with a popular-session holder also show the first row's header.
        // Row 3, which repeats header 20, stays hidden in both cases.
        adapter.refresh(cursor, DateTimeZone.getDefault(), rows, new ViewHolderPopularSession(card));
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE), headerVisibility(adapter, mActivity));
    }

    @Test
    public void isInNextHourMeansWithinTheComingSixtyMinutes() {
        long now = System.currentTimeMillis();
        // Thirty minutes ahead counts as the next hour. Ninety minutes ahead, a day and thirty
        // minutes ahead, and ten minutes in the past do not.
        assertTrue(DateUtil.isInNextHour(new Date(now + 30 * MINUTE)));
        assertFalse(DateUtil.isInNextHour(new Date(now + 90 * MINUTE)));
        assertFalse(DateUtil.isInNextHour(new Date(now + DAY + 30 * MINUTE)));
        assertFalse(DateUtil.isInNextHour(new Date(now - 10 * MINUTE)));
    }
}
