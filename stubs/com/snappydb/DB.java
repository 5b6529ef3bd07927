package com.snappydb;

/**
 * STAND-IN for SnappyDB's DB interface (com.snappydb:snappydb-lib, whose native LevelDB library
 * cannot load off-device), with only the members the app's caches call. Implemented by
 * {@link SnappyDB}.
 */
public interface DB {

    void put(String key, Object value) throws SnappydbException;

    <T> T getObject(String key, Class<T> className) throws SnappydbException;

    void del(String key) throws SnappydbException;

    /** The number of keys that start with prefix. */
    int countKeys(String prefix) throws SnappydbException;

    /** The keys that start with prefix, in ascending order. */
    String[] findKeys(String prefix) throws SnappydbException;

    boolean isOpen() throws SnappydbException;

    void close() throws SnappydbException;

    /** Closes the store and deletes its files. */
    void destroy() throws SnappydbException;
}
