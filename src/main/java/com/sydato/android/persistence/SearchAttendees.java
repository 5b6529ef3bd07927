/*
 * Searches the guide's attendees by full name and returns one page of them as a section result.
 * The constructor builds a where and order-by SQL suffix once. searchAttendees appends a limit and
 * hands a runnable, along with the guide's app database path, to the database's runWithAttachedDb.
 * The runnable queries through the attendee DAO, and makeResult copies the rows, sorts them with
 * LocaleUtil and trims the extra row that signals more results.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.appguidedatabase.Attendee;
import com.sydato.android.appguidedatabase.AttendeeDao;
import com.sydato.android.appguidedatabase.DaoSession;
import com.sydato.android.model.PublicUser;
import com.sydato.android.model.SearchResult;
import com.sydato.android.model.SectionResult;
import com.sydato.android.util.Guide;
import com.sydato.android.util.LocaleUtil;

import de.greenrobot.dao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

public class SearchAttendees {
    final GuidebookDatabase db;

    final DaoSession appSession;
    final AttendeeDao attendeeDao;

    final String appDbPath;

    final String sqlQuery;

    Context context;


    public SearchAttendees(String query, Guide guide, GuidebookDatabase appGuideDb, Context context) {
        // Single quotes are doubled so the query stays inside one SQL string literal
        String nameQuery = TextUtils.isEmpty(query) ? "" : "'%" + query.replace("'", "''") + "%'";
        // An empty or null query gives no where clause, so every attendee is returned. Otherwise
        // first and last name are joined with a space and matched anywhere in that text: "Ann"
        // becomes like '%Ann%', and "O'Neil" becomes like '%O''Neil%'.
        String querySql = TextUtils.isEmpty(query) ? "" :
                "where (T.first_name||' '||T.last_name like " + nameQuery + ") ";

        String followedSql = "order by T.last_name, T.first_name ";

        this.sqlQuery = querySql + followedSql;

        this.db = appGuideDb;

        appSession = appGuideDb.newGuideSession();

        attendeeDao = appSession.getAttendeeDao();

        appDbPath = guide.getAppDatabasePath();

        this.context = context;
    }

    public SearchResult search(int limit) {
        SearchResult result = new SearchResult();
        result.setOtherAttendees(this.searchAttendees(limit));
        return result;
    }

    public SectionResult<Attendee> searchAttendees(int limit) {
        String sql = sqlQuery + makeLimitSql(limit);

        return db.runWithAttachedDb(new SearchAttendeesRunnable(sql, limit), appDbPath);
    }

    // One extra row is requested so that makeResult can tell whether more results exist
    private static String makeLimitSql(int limit) {
        return limit > 0 ? "limit " + (limit + 1) : "";
    }

    private <T extends PublicUser> SectionResult<T> makeResult(List<T> items, int limit) {
        SectionResult<T> result = new SectionResult<>();
        boolean hasMore = false;

        List<T> resultList = new ArrayList<>(items);

        LocaleUtil.sortPublicUserList(context, resultList);

        // With limit 20 the SQL asked for 21 rows; if 21 came back, hasMore is true and the list
        // is cut to the first 20 after the locale sort. A limit of zero or less keeps every row,
        // and hasMore stays false.
        if (limit > 0) {
            hasMore = resultList.size() > limit;
            if (hasMore) {
                resultList = resultList.subList(0, limit);
            }
        }

        result.setItems(resultList);
        result.setHasMore(hasMore);

        return result;
    }

    private abstract class SearchUsersRunnable<T extends PublicUser> implements GuidebookDatabase.SqlRunnable<SectionResult<T>> {
        private final String sql;
        private final int limit;

        @Override
        public SectionResult<T> run() {
            // With a limit, queryRaw loads the rows at once; without one, greenDAO's lazy list is
            // used, though makeResult then copies it fully into an ArrayList.
            List<T> unsorted = limit > 0 ? getDao().queryRaw(sql) : getDao().queryRawCreate(sql).listLazy();

            return makeResult(unsorted, limit);
        }

        protected abstract AbstractDao<T, String> getDao();

        private SearchUsersRunnable(String sql, int limit) {
            this.sql = sql;
            this.limit = limit;
        }
    }

    private class SearchAttendeesRunnable extends SearchUsersRunnable<Attendee> {
        @Override
        protected AbstractDao<Attendee, String> getDao() {
            return attendeeDao;
        }

        private SearchAttendeesRunnable(String sql, int limit) {
            super(sql, limit);
        }
    }
}
