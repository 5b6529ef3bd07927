/*
 * Gives one unit of work access to the DAOs. The constructor builds each DAO from a per-session
 * copy of the master's config, using the session's identity scope type, and registers it under its
 * entity class. The getters then hand out those same instances for the session's lifetime.
 * Registering by class is what lets greenDAO's generic session methods, such as insert or load
 * given an entity, find the right DAO.
 */
package com.sydato.android;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Set once in the constructor and returned by the getters, so a session never builds a second
     * DAO for the same table.
     */
    private final TaskDao taskDao;
    private final TodoListDao todoListDao;
    private final TodoListDetailsDao todoListDetailsDao;
    private final TodoItemDao todoItemDao;
    private final TodoItemContentDao todoItemContentDao;
    private final TodoItemRankDao todoItemRankDao;
    private final AlertDao alertDao;
    private final MyScheduleItemDao myScheduleItemDao;
    private final MessageDao messageDao;
    private final EventConnectionDao eventConnectionDao;

    /**
     * daoConfigMap must hold an entry for each of the ten DAO classes built below, which
     * DaoMaster's constructor registers. A missing entry makes config fail with a
     * NullPointerException on get(...).clone().
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        taskDao = new TaskDao(config(daoConfigMap, TaskDao.class, type), this);
        registerDao(Task.class, taskDao);

        todoListDao = new TodoListDao(config(daoConfigMap, TodoListDao.class, type), this);
        registerDao(TodoList.class, todoListDao);

        todoListDetailsDao = new TodoListDetailsDao(config(daoConfigMap, TodoListDetailsDao.class, type), this);
        registerDao(TodoListDetails.class, todoListDetailsDao);

        todoItemDao = new TodoItemDao(config(daoConfigMap, TodoItemDao.class, type), this);
        registerDao(TodoItem.class, todoItemDao);

        todoItemContentDao = new TodoItemContentDao(config(daoConfigMap, TodoItemContentDao.class, type), this);
        registerDao(TodoItemContent.class, todoItemContentDao);

        todoItemRankDao = new TodoItemRankDao(config(daoConfigMap, TodoItemRankDao.class, type), this);
        registerDao(TodoItemRank.class, todoItemRankDao);

        alertDao = new AlertDao(config(daoConfigMap, AlertDao.class, type), this);
        registerDao(Alert.class, alertDao);

        myScheduleItemDao = new MyScheduleItemDao(config(daoConfigMap, MyScheduleItemDao.class, type), this);
        registerDao(MyScheduleItem.class, myScheduleItemDao);

        messageDao = new MessageDao(config(daoConfigMap, MessageDao.class, type), this);
        registerDao(Message.class, messageDao);

        eventConnectionDao = new EventConnectionDao(config(daoConfigMap, EventConnectionDao.class, type), this);
        registerDao(EventConnection.class, eventConnectionDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // The map entry belongs to the master and is shared by all of its sessions. Cloning it
        // before initIdentityScope gives this session its own identity scope instead of
        // reinitialising the master's copy.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public TaskDao getTaskDao() {
        return taskDao;
    }

    public TodoListDao getTodoListDao() {
        return todoListDao;
    }

    public TodoListDetailsDao getTodoListDetailsDao() {
        return todoListDetailsDao;
    }

    public TodoItemDao getTodoItemDao() {
        return todoItemDao;
    }

    public TodoItemContentDao getTodoItemContentDao() {
        return todoItemContentDao;
    }

    public TodoItemRankDao getTodoItemRankDao() {
        return todoItemRankDao;
    }

    public AlertDao getAlertDao() {
        return alertDao;
    }

    public MyScheduleItemDao getMyScheduleItemDao() {
        return myScheduleItemDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public EventConnectionDao getEventConnectionDao() {
        return eventConnectionDao;
    }
}
