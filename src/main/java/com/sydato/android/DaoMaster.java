/*
 * Sets up greenDAO over one SQLiteDatabase. The constructor registers the DAO classes at schema
 * version 1, createAllTables issues the CREATE TABLE statements, and newSession builds a
 * DaoSession from the registered configs. A master must exist before any session, because a
 * session configures its DAOs only from the classes registered here.
 */
package com.sydato.android;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed with the database to AbstractDaoMaster as the schema version that these table
     * definitions describe.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each call runs the matching DAO's createTable with the same ifNotExists flag, so true
        // makes the whole pass a no-op for tables that already exist.
        TodoListDao.createTable(db, ifNotExists);
        TodoListDetailsDao.createTable(db, ifNotExists);
        TodoItemDao.createTable(db, ifNotExists);
        TodoItemContentDao.createTable(db, ifNotExists);
        TodoItemRankDao.createTable(db, ifNotExists);
        MyScheduleItemDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        EventConnectionDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(TaskDao.class);
        registerDaoClass(TodoListDao.class);
        registerDaoClass(TodoListDetailsDao.class);
        registerDaoClass(TodoItemDao.class);
        registerDaoClass(TodoItemContentDao.class);
        registerDaoClass(TodoItemRankDao.class);
        registerDaoClass(AlertDao.class);
        registerDaoClass(MyScheduleItemDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(EventConnectionDao.class);
    }

    public DaoSession newSession() {
        // The Session identity scope caches entities by key within the session, so loading the
        // same row twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
