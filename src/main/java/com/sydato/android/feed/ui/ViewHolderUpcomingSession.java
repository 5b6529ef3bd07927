/*
 * Binds a feed card that previews sessions from the guide database. configure checks that the card
 * has session ids to show and sets the title, button label and click handler by card type. It then
 * loads the matching GuideEvent rows through getEvents and shows the time until the first one
 * starts. The button handlers log the interaction and open ScheduleActivity through
 * viewAllSessions or viewMySchedule, which also store today as the last viewed schedule date.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.ScheduleActivity;
import com.sydato.android.controller.Now;
import com.sydato.android.feed.FeedAdapterItem;
import com.sydato.android.feed.model.card.SessionCard;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.ScheduleUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

public class ViewHolderUpcomingSession extends RecyclerView.ViewHolder {


    public ViewHolderUpcomingSession(View itemView) {
        super(itemView);
    }

    /**
     * attachToRoot is false because the RecyclerView adds the item view itself.
     */
    public static ViewHolderUpcomingSession create(ViewGroup parent) {
        return new ViewHolderUpcomingSession(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_card_upcoming_session, parent, false));
    }

    public static void configure(final RecyclerView.ViewHolder viewHolder,
                                 final SessionCard sessionCard,
                                 int type) {
        // A null card sets no text and no listener on the holder.
        if (sessionCard == null) {
            return;
        }
        // type 11: "my schedule" card, type 9: upcoming sessions card
        if(((type == FeedAdapterItem.MY_SCHEDULE) || (sessionCard.getSessionIds() != null && !sessionCard.getSessionIds().isEmpty())) &&
                ((type != FeedAdapterItem.MY_SCHEDULE) || (FeedUtil.getMyScheduleSessionIds() != null && !FeedUtil.getMyScheduleSessionIds().isEmpty()))){
            // Reached only when the list matching the type is non-empty: for MY_SCHEDULE the
            // user's schedule ids from FeedUtil, for any other type the card's own session ids.
            Context context = viewHolder.itemView.getContext();
            DaoSession session = GlobalsUtil.GUIDE.getDatabase(viewHolder.itemView.getContext()).getSession();
            // Filled in place by getEvents. If type is neither UPCOMING_SESSION nor MY_SCHEDULE,
            // the list stays empty and the time text falls back to NOW.
            List<GuideEvent> events = new ArrayList<>();

            TextView sessionTitle = (TextView) viewHolder.itemView.findViewById(R.id.sessionTitle);
            TextView sessionStartTime = (TextView) viewHolder.itemView.findViewById(R.id.sessionTime);
            TextView viewButton = (TextView) viewHolder.itemView.findViewById(R.id.viewButtonText);

            if (type == FeedAdapterItem.UPCOMING_SESSION){
                // The count of the card's session ids is formatted into the UPCOMING_SESSION
                // string, so a card with 3 ids passes 3.
                sessionTitle.setText(String.format(sessionTitle.getContext().getResources().getString(R.string.UPCOMING_SESSION), sessionCard.getSessionIds().size()));
                viewButton.setText(context.getString(R.string.VIEW_ALL_SESSIONS));

                viewButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        FeedUtil.trackCardInteraction(sessionCard.getCardType(), AnalyticsTrackerUtil.FEED_INTERACTION_TYPE.VIEW_SCHEDULE);
                        viewAllSessions(v.getContext());
                    }
                });

                events = getEvents(sessionCard.getSessionIds(), events, session);
            } else if (type == FeedAdapterItem.MY_SCHEDULE){
                sessionTitle.setText(sessionTitle.getContext().getResources().getString(R.string.MY_SCHEDULE_HEADER));
                viewButton.setText(context.getString(R.string.VIEW_MY_SCHEDULE));

                viewButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        FeedUtil.trackCardInteraction(sessionCard.getCardType(), AnalyticsTrackerUtil.FEED_INTERACTION_TYPE.VIEW_MY_SCHEDULE);
                        viewMySchedule(v.getContext());
                    }
                });

                events = getEvents(FeedUtil.getMyScheduleSessionIds(), events, session);
            }

            // Only the first entry is read, in the order of the id list; nothing here sorts by
            // start time. That entry is null when no row matched its id, hence the null check.
            Date start = null;
            if(events != null && !events.isEmpty() && events.get(0) != null) {
                start = DateUtil.getLocalizedDate(context, events.get(0).getLocalStartTimeString());
            }

            sessionStartTime.setText(start != null ? DateUtil.getFutureTimeDifferenceFromNow(start) : context.getString(R.string.NOW));

            // Built with the same context, holder, card and type; no reference to it is kept here.
            new UpcomingSessionsAdapterView(context, viewHolder, sessionCard, type);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an Activity. After the
     * launch it records today as the last viewed date for the current guide and passes today to
     * Now.showNowTime.
     */
    private static void viewAllSessions(Context context) {
        Intent i = new Intent(context, ScheduleActivity.class);
        i.putExtra("guideId", (int) GlobalsUtil.GUIDE_ID);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        ScheduleUtil.setLastViewedDate(context, LocalDate.now(), (int) GlobalsUtil.GUIDE_ID);
        Now.showNowTime(LocalDate.now());
    }

    /**
     * Stores the show-my-schedule flag before the activity starts. Unlike viewAllSessions, it does
     * not call Now.showNowTime.
     */
    private static void viewMySchedule(Context context) {
        ScheduleUtil.setShowMySchedule(context, true, (int) GlobalsUtil.GUIDE_ID);
        Intent i = new Intent(context, ScheduleActivity.class);
        i.putExtra("guideId", (int) GlobalsUtil.GUIDE_ID);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        ScheduleUtil.setLastViewedDate(context, LocalDate.now(), (int) GlobalsUtil.GUIDE_ID);
    }

    /**
     * Runs one query per id and appends each result to the passed list, which is also returned.
     * Null ids are skipped, and an id with no row adds null, since unique() returns null when
     * nothing matches. eventIds must be non-null; configure's guard checks this before both calls.
     */
    private static List<GuideEvent> getEvents(List<Integer> eventIds, List<GuideEvent> events, DaoSession session) {
        GuideEventDao guideEventDao = session.getGuideEventDao();

        if (guideEventDao != null){
            for (Integer eventId : eventIds){
                if (eventId != null) {
                    de.greenrobot.dao.query.QueryBuilder<GuideEvent> eventQueryBuilder = guideEventDao.queryBuilder();
                    GuideEvent guideEvent = eventQueryBuilder.where(GuideEventDao.Properties.Id.eq(eventId)).unique();

                    events.add(guideEvent);
                }
            }
        }
        return events;
    }
}
