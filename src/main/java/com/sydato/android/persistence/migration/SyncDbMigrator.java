/*
 * Moves data from the old tasks and myalerts tables into the sync-based schema, then starts the
 * upload. migrateToSyncDb runs each migration only when its source table exists, tasks before
 * alerts, and calls sync afterwards whether or not a migration failed. Both migrations read
 * through DAOs from a session built on the same SQLiteDatabase and write new rows with
 * insertOrReplace. Each drops its old table only after all its rows have been handled. An
 * exception is printed and leaves the old table in place, so a later run finds that table and
 * migrates it again.
 */
package com.sydato.android.persistence.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.android.Alert;
import com.sydato.android.AlertDao;
import com.sydato.android.DaoMaster;
import com.sydato.android.DaoSession;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.Task;
import com.sydato.android.TaskDao;
import com.sydato.android.TodoItemContentDao;
import com.sydato.android.TodoItemDao;
import com.sydato.android.TodoItemRankDao;
import com.sydato.android.TodoListDao;
import com.sydato.android.TodoListDetailsDao;
import com.sydato.android.core.sync.TimestampProvider;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.util.ScheduleUtil;
import com.sydato.android.util.TodoUtil;

import java.util.List;

public class SyncDbMigrator {

    private final Context context;

    private final SQLiteDatabase database;
    private final DaoSession daoSession;

    private final GuideSetProvider guideSetProvider;
    private final TimestampProvider timestampProvider;
    private final GUIDGenerator guidGenerator;

    private final GuideEventProvider guideEventProvider;

    public SyncDbMigrator(Context context,
                          SQLiteDatabase database,
                          GuideSetProvider guideSetProvider,
                          TimestampProvider timestampProvider,
                          GUIDGenerator guidGenerator,
                          GuideEventProvider guideEventProvider) {
        this.context = context;

        this.database = database;
        // The session wraps the given database, so the DAO writes and the dropTable calls below
        // act on that same database.
        this.daoSession =  new DaoMaster(this.database).newSession();

        this.guideSetProvider = guideSetProvider;
        this.timestampProvider = timestampProvider;
        this.guidGenerator = guidGenerator;

        this.guideEventProvider = guideEventProvider;
    }

    public void migrateToSyncDb() {
        if (Utils.tableExists(database, "tasks")) {
            migrateTaskTable();
        }

        if (Utils.tableExists(database, "myalerts")) {
            migrateAlertTable();
        }

        sync();
    }

    private void migrateTaskTable() {
        TaskDao taskDao = daoSession.getTaskDao();
        TodoListDao todoListDao = daoSession.getTodoListDao();
        TodoListDetailsDao todoListDetailsDao = daoSession.getTodoListDetailsDao();
        TodoItemDao todoItemDao = daoSession.getTodoItemDao();
        TodoItemContentDao todoItemContentDao = daoSession.getTodoItemContentDao();
        TodoItemRankDao todoItemRankDao = daoSession.getTodoItemRankDao();

        // orderRank is never changed, so every migrated task gets rank 1; the loop index i is what
        // differs from one task to the next.
        long orderRank = 1;

        try {
            List<Task> taskList = taskDao.loadAll();

            int i = 0;
            for (Task task : taskList) {
                // A new provider is built for each task from its product identifier, with no
                // caching between tasks.
                GuideProvider guideProvider = new GuideGuideProvider(guideSetProvider.get(task.getProductIdentifier()));

                TaskMigration taskMigration = new TaskMigration(task, guideProvider, timestampProvider, guidGenerator, i, orderRank);

                todoListDao.insertOrReplace(taskMigration.toTodoList());
                todoListDetailsDao.insertOrReplace(taskMigration.toTodoListDetails());
                todoItemDao.insertOrReplace(taskMigration.toTodoItem());
                todoItemContentDao.insertOrReplace(taskMigration.toTodoItemContent());
                todoItemRankDao.insertOrReplace(taskMigration.toTodoItemRank());

                i++;
            }

            // Reached only after every task was written. A failure jumps to the catch, so the
            // tasks table survives while the rows already inserted stay.
            TaskDao.dropTable(database, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void migrateAlertTable() {
        AlertDao alertDao = daoSession.getAlertDao();
        MyScheduleItemDao myScheduleItemDao = daoSession.getMyScheduleItemDao();

        GuideProvider guideProvider = null;
        String currProductIdentifier = null;
        long orderRank =1 ;

        try {
            List<Alert> alertList = alertDao.loadAll();

            for (Alert alert : alertList) {

                // The provider is reused while consecutive alerts share a product identifier. When
                // the new guide does not exist, the alert is skipped and currProductIdentifier is
                // not updated, so the next alert with that identifier rebuilds and checks the
                // provider again.
                if (!alert.getProductIdentifier().equals(currProductIdentifier)) {
                    GuideProvider newGuideProvider = new GuideGuideProvider(guideSetProvider.get(alert.getProductIdentifier()));
                    if (!newGuideProvider.exists()) {
                        continue;
                    }

                    guideProvider = newGuideProvider;
                    currProductIdentifier = alert.getProductIdentifier();
                }

                // The event id string is parsed as a long. An alert with a non-numeric id is
                // skipped like one whose event is missing.
                GuideEvent guideEvent;
                try {
                    guideEvent = guideEventProvider.getGuideEvent(guideProvider, Long.valueOf(alert.getEventIdString()));
                } catch (NumberFormatException e) {
                    continue;
                }
                if (guideEvent == null) {
                    continue;
                }
                // The alert time is narrowed to an int and passed to every schedule item with the
                // same orderRank of 1.
                MyScheduleItemCreator myScheduleItemCreator = new MyScheduleItemCreator(alert.getAlertTime().intValue(), guideEvent, guideProvider, timestampProvider, orderRank);
                MyScheduleItem myScheduleItem = myScheduleItemCreator.toMyScheduleItem();

                myScheduleItemDao.insertOrReplace(myScheduleItem);

                // The old alert's alarm is cancelled before a new one is considered, so an event
                // whose reminder time has already passed ends up with no alarm.
                ScheduleUtil.cancelOldEventAlertAlarm(context, alert);

                // The reminder counts as future when judged in the guide's time zone using the
                // item's prior value; only then is a new alarm created.
                if (ScheduleUtil.isReminderInFuture(guideEvent, guideProvider.getDateTimeZone(), myScheduleItem.getPrior())) {
                    ScheduleUtil.createEventAlertAlarm(
                            context,
                            alert,
                            guideProvider.getDateTimeZone().toTimeZone(),
                            guideProvider.getGuideId()
                    );
                }
            }

            // Alerts skipped for a missing guide, event or event id are discarded along with the
            // table.
            AlertDao.dropTable(database, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void sync() {
        TodoUtil.syncUp(context);
        ScheduleUtil.syncUp(context);
    }
}
