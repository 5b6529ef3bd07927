/*
 * Builds SQL clauses that pick guidebook_event rows by id. One path filters by the ids given to
 * the constructor. The other filters by the ids of the user's visible schedule items for a guide
 * and orders by start time, rank, name and end time. getAll and getAttending pass only the clause
 * to the DAO's queryRaw, while the getFull methods prepend a select over guidebook_event aliased
 * T.
 */
package com.sydato.android.feed;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.parsing.SqlDateTimeFormatter;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Arrays;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormatter;

public class EventsForTrackQuery {

    private final LocalDate mDate;
    private final long[] mTrackIds;
    private final String mDayStartTime;
    private final String mDayEndTime;
    private final int mGuideId;

    public String getFullQuery() {
        return "Select * from guidebook_event as T " + getQuery();
    }

    public String getFullMyScheduleQuery(MyScheduleItemDao myScheduleItemDao) {
        return "Select * from guidebook_event as T " + getMyScheduleQuery(myScheduleItemDao);
    }

    /**
     * No order by is added on this path, so rows come back in the order the database returns them.
     */
    public List<GuideEvent> getAll(GuideEventDao guideEventDao) {
        String query = getQuery();

        return guideEventDao.queryRaw(query);
    }

    public List<GuideEvent> getAttending(GuideEventDao guideEventDao, MyScheduleItemDao myScheduleItemDao) {
        String myScheduleQuery = getMyScheduleQuery(myScheduleItemDao);

        return guideEventDao.queryRaw(myScheduleQuery);
    }

    public LocalDate getDate() {
        return mDate;
    }

    public EventsForTrackQuery(LocalDate date, int startHour, int guideId, long... trackId) {
        mDate = date;

        DateTimeFormatter format = SqlDateTimeFormatter.get();

        // The day window runs from startHour to the same hour on the next day; startHour 6 gives
        // 06:00 to 06:00 the following morning, formatted for SQL.
        mDayStartTime = date.toLocalDateTime(new LocalTime(startHour, 0)).toString(format);
        mDayEndTime = date.plusDays(1).toLocalDateTime(new LocalTime(startHour, 0, 0)).toString(format);
        mTrackIds = trackId;
        mGuideId = guideId;
    }

    public static String getMyScheduleItemIdSqlArray(MyScheduleItemDao myScheduleItemDao, int guideId) {
        List<MyScheduleItem> myScheduleItems = getMyScheduleItems(myScheduleItemDao, guideId);
        long[] myScheduleItemIds = new long[myScheduleItems.size()];

        for (int i = 0; i < myScheduleItems.size(); i++) {
            myScheduleItemIds[i] = myScheduleItems.get(i).getId();
        }

        // Builds an SQL list from the ids: [4, 12] prints as "[4, 12]" and becomes "(4, 12)"; no
        // items give "()".
        return Arrays.toString(myScheduleItemIds).replace('[', '(').replace(']', ')');
    }

    public static List<MyScheduleItem> getMyScheduleItems(MyScheduleItemDao myScheduleItemDao, int guideId) {
        QueryBuilder<MyScheduleItem> queryBuilder = myScheduleItemDao.queryBuilder();
        // Only items for this guide that are not hidden are included.
        queryBuilder.where(queryBuilder.and(
                MyScheduleItemDao.Properties.GuideId.eq(guideId),
                MyScheduleItemDao.Properties.Hidden.eq(false)));

        return queryBuilder.list();
    }

    private String getQuery() {
        StringBuilder sb = new StringBuilder();
        appendBaseAndTrackWhere(sb);

        return sb.toString();
    }

    private String getMyScheduleQuery(MyScheduleItemDao myScheduleItemDao) {
        StringBuilder sb = new StringBuilder();
        appendMyScheduleWhere(sb, myScheduleItemDao);
        appendOrderBy(sb);

        return sb.toString();
    }

    private void appendBaseAndTrackWhere(StringBuilder query) {
        // Without ids there is no condition, so no "where" either.
        if (mTrackIds.length > 0) {
            query.append("where ");
            appendTrackString(query);
        }
    }

    private void appendTrackString(StringBuilder query) {
        // Ids 2 and 5 yield "T.id in (2,5)", with no comma after the last id.
        query.append("T.id in (");

        for (int i = 0; i < mTrackIds.length; i++) {
            long trackId = mTrackIds[i];

            query.append(trackId);

            if (i < mTrackIds.length - 1) {
                query.append(",");
            }
        }

        query.append(")");
    }

    private void appendMyScheduleWhere(StringBuilder query, MyScheduleItemDao myScheduleItemDao) {
        // Unlike the id path, this adds a where clause even when the schedule is empty.
        query.append("where ").append("T.id in ").append(getMyScheduleItemIdSqlArray(myScheduleItemDao, mGuideId));
    }

    private void appendOrderBy(StringBuilder query) {
        // The leading space keeps the order by apart from the closing parenthesis of the id list.
        query.append(" order by T.startTime, T.rank, T.name, T.endTime");
    }
}
