package com.sydato.android.cache;

import android.content.Context;
import android.util.Log;

import com.sydato.android.util.FileUtil;
import com.snappydb.DB;
import com.snappydb.SnappyDB;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Databases have a single name and hold those items.  The keys are private.  The keys are
 * in the format <db_name>:<generated_key>.  Use the \_\_METADATA\_\_ key to hold metadata
 * about the database.  The db name cannot be generated_key.
 */
public abstract class Cache<T> {

    private static final String TAG = "Cache: ";
    private static final String CACHE_DIRECTORY = "cache";
    private static final String METADATA_KEY = "__METADATA__";

    // Database holder, shared by all caches.
    protected static DB mDb;

    // Name of the database the shared holder is open on.
    private static String sOpenDbName;

    // Name of this database.  All objects are stored with this name.
    protected String mDbName;

    /**
     * Base constructor.
     * @param context The context gotten from the getContext() call
     * @param dbName The name of the database
     */
    public Cache(Context context, String dbName) {
        mDbName = dbName;
        mContext = context;
        // Opens in the constructor, so mContext must be assigned before this call.
        open();
    }

    /**
     * Method to open the database.
     * @return True if the database is open and ready for use.
     */
    public boolean open() {
        boolean result = false;
        try {
            // The handle is static and shared by all caches. It is rebuilt under this cache's name
            // when it is missing, closed, or open on another database. The result is true only
            // when a new handle was built, so callers test mDb instead.
            if (mDb == null || !mDb.isOpen() || !mDbName.equals(sOpenDbName)) {
                // Make sure the old database is closed before creating a new one.
                this.close();

                // Open the database and make sure we got it.
                mDb = new SnappyDB.Builder(mContext)
                        .directory(FileUtil.getAppDataPath(mContext, CACHE_DIRECTORY))
                        .name(mDbName)
                        .build();
                sOpenDbName = mDbName;
                if (mDb != null) {
                    result = true;
                }
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Method to close a database.
     * @return True if the database is now closed
     */
    public boolean close() {
        // Also true when the handle was already closed; false only when there is no handle or
        // closing threw.
        boolean result = false;

        if (mDb != null) {
            try {
                if (mDb.isOpen()) {
                    mDb.close();
                }
                result = true;
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Method to destroy the database.  After calling this method, you must open the database
     * before using it
     *
     * @return True if the database was able to be destroyed.
     */
    public boolean destroy() {
        // Leaves the handle destroyed. Later calls that skip open() will fail until it is
        // reopened.
        boolean result = false;

        if (mDb != null) {
            try {
                mDb.destroy();
                result = true;
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Method to write a T object to the database.  This is the only write method used
     * by Base caches.  Extend the class to add more functionality.
     *
     * @param object The object to write to the db.  Required.
     * @return True if we were able to write.
     */
    public boolean write(T object) {
        // Lists are split and each element stored on its own key. Two objects with the same
        // generated key overwrite each other.
        boolean result = true;

        // Open the database.
        open();

        // Make sure we got what we need.
        if (mDb == null || object == null) {
            result = false;
        } else {
            if (object instanceof List) {
                // If this is a list, write as a list.
                result = writeList((List<T>)object);
            } else {
                // This is not a list.  Write as an object.
                try {
                    // For name "feed:42" and generated key "3.5:event" this stores
                    // "feed:42:3.5:event".
                    String formattedKey = String.format("%s:%s",mDbName, generateKey(object));
                    mDb.put(formattedKey, object);
                } catch (SnappydbException e) {
                    e.printStackTrace();
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Method to write a list of T objects to the database.
     * @param objects List of objects to write to the database
     * @return True if all objects were written successfully.
     */
    private boolean writeList(List<T> objects) {
        boolean result = false;

        if (mDb != null && objects != null) {

            result = true;
            // Stops at the first failure, and elements already written stay in the database. Each
            // element goes back through write(), which calls open() again.
            for (T object : objects) {
                // Try to write the object.
                if (!write(object)) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Method to write a metadata item to the database.  This method will override.  We only
     * want to keep the latest.
     *
     * @param name The name of the metadata item being added.
     * @param object The metadata item being added.
     * @return True if we were able to write the metadata.
     */
    public boolean writeMetadata(String name, Object object) {
        boolean result = false;

        open();

        // Check the members.
        if (mDb != null) {
            try {
                CacheMetadata metadata;
                // The metadata key does not start with the db name, so count(), readAll() and
                // getKeyAtIndex() never include it.
                if (mDb.countKeys(METADATA_KEY) == 0) {
                    // CacheMetadata entry does not exist yet.  Build what we need.
                    metadata = new CacheMetadata();
                    mDb.put(METADATA_KEY, metadata);

                } else {
                    // Metadata exists.  Get it.
                    metadata = mDb.getObject(METADATA_KEY, CacheMetadata.class);
                }

                // Add the metadata item to the map and write back to database.
                metadata.add(name, object);
                mDb.put(METADATA_KEY, metadata);
                result = true;
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Method to read the object in the metadata with a given key
     *
     * @param key The key to read
     * @return The metadata object or null if something went wrong
     */
    public Object readMetadata(String key) {
        // Returns null both when the key was never written and when the read failed.
        Object result = null;

        open();

        // Make sure we have what we need.
        if (mDb != null) {
            try {
                // Make sure the metadata object exists.
                if (mDb.countKeys(METADATA_KEY) != 0) {
                    // Metadata object exists.  Read it.
                    CacheMetadata metadata = mDb.getObject(METADATA_KEY, CacheMetadata.class);
                    if (metadata != null) {
                        // Metadata was good.  Get the value.
                        result = metadata.get(key);
                    }
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Method to read an object.
     * @param index The index of the object.
     * @return The object of type T
     */
    public T read(int index, Class objectClass) {
        // Null when the index is out of range.
        T result = null;
        open();

        // Make sure we have what we need.
        if (mDb != null && objectClass != null) {
            try {
                result = (T)mDb.getObject(getKeyAtIndex(index), objectClass);
            } catch (SnappydbException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Method to read an object.
     * @param key The object key.
     * @return The object of type T
     */
    public T read(String key, Class objectClass) {
        T result = null;
        open();

        // Make sure we have what we need.
        if (mDb != null && objectClass != null) {
            try {
                // Check to make sure this object exists.
                if (exists(key)) {
                    result = (T)mDb.getObject(key, objectClass);
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public List<T> readAll(Class objectClass) {
        // The default prefix is the db name, so this returns every item and excludes the metadata
        // entry.
        return readAll(objectClass, mDbName);
    }

    /**
     * Method to read all of the items with given parameters.
     *
     * @param objectClass The class of the object this cache is of.
     * @param prefix The key prefix to search for.
     * @return List of T objects
     */
    public List<T> readAll(Class objectClass, String prefix) {
        List<T> result = new ArrayList<T>();
        open();

        // Make sure we have what we need.
        if (mDb != null && prefix != null) {
            try {
                // Get all of the keys and add the results to the list.
                String[] keys = mDb.findKeys(prefix);
                for (String key : keys) {
                    // Entries that fail to read are added as null, so the list can hold nulls.
                    result.add(read(key, objectClass));
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Method to delete an object.  If this is to be overriden it needs to fail
     * if the object being deleted is part of the metadata.
     *
     * @param index The index of the object to delete
     * @return True if the object was deleted.
     */
    public boolean delete(int index) {
        // The index is resolved against the current key list, so positions shift after any write
        // or delete. An out-of-range index gives a null key and returns false.
        return delete(getKeyAtIndex(index));
    }

    public boolean delete(T object) {
        return object != null && delete(String.format("%s:%s",mDbName, generateKey(object)));
    }

    /**
     * Method to delete an object with a given key.
     *
     * @param key The key of the object.
     * @return True if we were able to delete the object.
     */
    public boolean delete(String key) {
        boolean result = true;

        // Open the database.
        open();

        // Check the members.
        if (mDb == null || key == null) {
            result = false;
        } else {
            try {
                // Make sure this object exists.
                if (exists(key)) {
                    // Delete the object.
                    mDb.del(key);

                } else {
                    // Key not found.
                    Log.d(TAG, String.format("delete() key %s not found", key));
                    result = false;
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
                result = false;
            }
        }

        return result;
    }

    /**
     * Method to delete all objects from database.
     */
    public boolean deleteAll() {
        // Destroys the whole database file, metadata included, then reopens it empty.
        boolean result = false;

        // Open the database and make sure it's ready.
        open();
        if (mDb != null) {
            // Make sure the destroy operations succeeded.
            if (destroy()) {
                // Reopen the database so we can use it again.
                result = open();
            }
        }

        return result;
    }

    public int count() {
        // -1 means no handle or an error, distinct from 0 for an empty cache.
        int result = -1;
        open();

        if (mDb != null) {
            try {
                result = mDb.countKeys(mDbName);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Get a key from the database at the given position.
     *
     * @param index The position of the key to retrieve
     * @return The key at the given position or null if we could not find one.
     */
    private String getKeyAtIndex(int index) {
        String result = null;
        open();

        if (mDb != null) {
            try {
                String[] keys = mDb.findKeys(mDbName);
                if (index >= 0 && index < keys.length) {
                    result = keys[index];
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * SnappyDB counts and finds keys by prefix, so a key exists only if it is among the keys
     * found for itself (":4" also finds ":42").
     */
    private boolean exists(String key) throws SnappydbException {
        return Arrays.asList(mDb.findKeys(key)).contains(key);
    }

    /**
     * Method to generate the key based on the object.  This needs to be implemented so that
     * Cache can generate a key that locates and object in the database.  A key 123 will be saved
     * to the table name 'table' as 'table:123'.
     *
     * @param object <T> The object in Cache<T>
     * @return The generated key.
     */
    protected abstract String generateKey(T object);

    // Context passed in to open the database.
    protected Context mContext;
}
