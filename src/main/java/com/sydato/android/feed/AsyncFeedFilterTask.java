/*
 * Prunes and trims feed cards in a background AsyncTask according to local state: whether the user
 * is attending the current guide, which sessions exist in the guide database, and which of the
 * user's schedule items start within the hour. The list passed to the constructor is edited in
 * place, and that same list is returned, so the caller's reference also sees the removals. Session
 * cards may have their id lists replaced, and the my_schedule branch writes its result to
 * FeedUtil's stored schedule ids. Cards of other kinds pass through untouched.
 */
package com.sydato.android.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.sydato.android.CurrentUser;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.feed.model.card.CheckIn;
import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.feed.model.card.LatestCheckIn;
import com.sydato.android.feed.model.card.SessionCard;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.persistence.CurrentUserState;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.ScheduleUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AsyncFeedFilterTask extends AsyncTask<Void, Void, List<? super FeedCard>> {

    private final Context mContext;
    private List<? super FeedCard> mFeedCards;

    public AsyncFeedFilterTask(List<? super FeedCard> feedCards, Context context) {
        mFeedCards = feedCards;
        mContext = context;
    }

    @Override
    protected List<? super FeedCard> doInBackground(Void... params) {
        // A null or empty list returns null instead of the list, so the result must be
        // null-checked.
        if (mFeedCards != null && !mFeedCards.isEmpty()) {
            // The guide DAO is looked up once per run; it stays null when no guide or database is
            // available, and the session branches then drop their cards.
            DaoSession session = GlobalsUtil.GUIDE != null && GlobalsUtil.GUIDE.getDatabase(mContext) != null ? GlobalsUtil.GUIDE.getDatabase(mContext).getSession() : null;
            GuideEventDao guideEventDao = session != null ? session.getGuideEventDao() : null;
            // An explicit iterator is used because cards are removed while walking the list;
            // removing through the list itself would break the iteration.
            Iterator ii = mFeedCards.iterator();

            while (ii.hasNext()) {
                Object feedCard = ii.next();

                if (feedCard != null) {
                    if (feedCard instanceof CheckIn) {
                        // A check-in prompt is dropped once the user is already attending the
                        // guide identified by GUIDE_ID.
                        if (CurrentUserAttendingEvents.getInstance().getAttendance(GlobalsUtil.GUIDE_ID)) {
                            ii.remove();
                        }
                    } else if (feedCard instanceof LatestCheckIn) {
                        // The latest check-ins card is only pruned for users who are not
                        // attending; for attendees this branch keeps it.
                        if (!CurrentUserAttendingEvents.getInstance().getAttendance(GlobalsUtil.GUIDE_ID)) {
                            LatestCheckIn lastCheckIn = (LatestCheckIn) feedCard;

                            // A null attendance list keeps the card, while an empty one removes
                            // it.
                            if (lastCheckIn.getAttendanceList() != null) {
                                boolean shouldRemoveLatestCheckin = false;

                                if (lastCheckIn.getAttendanceList().isEmpty()) {
                                    shouldRemoveLatestCheckin = true;
                                } else {
                                    CurrentUser currentUser = CurrentUserState.getInstance(mContext).getData();

                                    if (currentUser != null) {
                                        // Only a single-entry list is checked: the card goes when
                                        // that sole attendee is the current user, matched by id or
                                        // else by legacy id. Lists of two or more entries are
                                        // kept.
                                        if (lastCheckIn.getAttendanceList().size() == 1) {
                                            if (lastCheckIn.getAttendanceList().get(0) != null) {
                                                if (lastCheckIn.getAttendanceList().get(0).getUser() != null) {
                                                    if (lastCheckIn.getAttendanceList().get(0).getUser().getId() != null && currentUser.getId() != null) {
                                                        if (lastCheckIn.getAttendanceList().get(0).getUser().getId().equals(currentUser.getId())) {
                                                            shouldRemoveLatestCheckin = true;
                                                        }
                                                    }

                                                    //If not found the user by the first search try with the legacy id
                                                    if(!shouldRemoveLatestCheckin) {
                                                        if(lastCheckIn.getAttendanceList().get(0).getUser().getIdLegacy() != null && currentUser.getIdLegacy() != null) {
                                                            if (lastCheckIn.getAttendanceList().get(0).getUser().getIdLegacy().equals(currentUser.getIdLegacy())) {
                                                                shouldRemoveLatestCheckin = true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if (shouldRemoveLatestCheckin) {
                                    ii.remove();
                                }
                            }
                        }
                    } else if (feedCard instanceof SessionCard && (((SessionCard) feedCard).getCardType().equals("most_popular_session") || ((SessionCard) feedCard).getCardType().equals("upcoming_session") || ((SessionCard) feedCard).getCardType().equals("limited_space_session"))) {
                        // Applies to the most popular, upcoming and limited space cards: their
                        // session ids are filtered down to those present in the local event table.
                        List<Integer> existingSessionIds = new ArrayList<>();

                        if (guideEventDao == null || guideEventDao.queryBuilder() == null) {
                            ii.remove();
                            // continue skips the id checks below, which need the DAO.
                            continue;
                        }

                        for (Integer sessionId : ((SessionCard) feedCard).getSessionIds()) {
                            if (sessionId != null) {
                                // One lookup per id; greenDAO's unique() returns null when no
                                // event has that id. For ids [3, null, 7, 9] where only 3 and 9
                                // exist, the card ends with [3, 9].
                                GuideEvent guideEvent = guideEventDao.queryBuilder().where(GuideEventDao.Properties.Id.eq(sessionId)).unique();

                                if (guideEvent != null) {
                                    existingSessionIds.add(sessionId);
                                }
                            }
                        }

                        if (!existingSessionIds.isEmpty()) {
                            ((SessionCard) feedCard).setSessionIds(existingSessionIds);
                        } else {
                            // A card with no surviving sessions is removed rather than shown
                            // empty.
                            ii.remove();
                        }
                    } else if (feedCard instanceof SessionCard && ((SessionCard) feedCard).getCardType().equals("my_schedule")) {
                        // The my schedule card needs a signed-in user with at least one schedule
                        // item; otherwise it is removed.
                        if (SessionState.getInstance(mContext).isUserLoggedIn()) {
                            List<MyScheduleItem> myScheduleItems = ScheduleUtil.loadMyScheduleItems(mContext);

                            if (myScheduleItems != null && !myScheduleItems.isEmpty()) {
                                List<Integer> nextHourSessionIds = new ArrayList<>();

                                if (guideEventDao == null || guideEventDao.queryBuilder() == null) {
                                    ii.remove();
                                    continue;
                                }

                                for (MyScheduleItem myScheduleItem : myScheduleItems) {
                                    if (myScheduleItem != null) {
                                        GuideEvent guideEvent = guideEventDao.queryBuilder().where(GuideEventDao.Properties.Id.eq(myScheduleItem.getId())).unique();

                                        // Keeps schedule items whose event exists and whose
                                        // localized start time falls within the next hour.
                                        if (guideEvent != null && DateUtil.isInNextHour(DateUtil.getLocalizedDate(mContext, guideEvent.getLocalStartTimeString()))) {
                                            nextHourSessionIds.add(myScheduleItem.getId().intValue());
                                        }
                                    }
                                }

                                if (!nextHourSessionIds.isEmpty()) {
                                    ((SessionCard) feedCard).setSessionIds(nextHourSessionIds);
                                    // The stored schedule ids are replaced, not merged, with the
                                    // ids now shown on the card.
                                    FeedUtil.removeAllMyScheduleSessionIds();
                                    FeedUtil.setMyScheduleSessionIds(nextHourSessionIds);
                                } else {
                                    ii.remove();
                                    // Stored ids are cleared here, but not when the card is
                                    // removed for a logged-out user, an empty schedule or a
                                    // missing DAO.
                                    FeedUtil.removeAllMyScheduleSessionIds();
                                }
                            } else {
                                ii.remove();
                            }
                        } else {
                            ii.remove();
                        }
                    }
                }
            }

            return mFeedCards;
        } else {
            return null;
        }
    }

}
