// STAND-IN for SnappyDB: a small working key-value store (see the class comment below).
package com.snappydb;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberStrategy;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * STAND-IN for SnappyDB (com.snappydb:snappydb-lib 0.5.x, whose native LevelDB library cannot
 * load off-device): a small working key-value store with the members the app's caches call.
 * A store is the file &lt;directory&gt;/&lt;name&gt;/data.json, read when built and rewritten on
 * every change. Each value is kept as Gson JSON together with its class name, so a reopened store
 * reads it back as that class. Numbers in Object-typed fields come back as Integer when they fit,
 * else Long, else Double. Keys are kept in ascending order, and countKeys/findKeys match by prefix,
 * as in SnappyDB.
 */
public class SnappyDB implements DB {

    private static final String FILE_NAME = "data.json";
    private static final String CLASS = "class";
    private static final String VALUE = "value";

    private static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(new ToNumberStrategy() {
                @Override
                public Number readNumber(JsonReader in) throws IOException {
                    // A number held in an Object-typed field loses its Java type here: a Long 5
                    // comes back as Integer 5, and a Double 2.0, written as "2.0", comes back as
                    // Integer 2 because intValueExact accepts a zero fraction. SnappyDB itself
                    // serializes with Kryo, which records the runtime class of such fields and
                    // returns the same type.
                    BigDecimal number = new BigDecimal(in.nextString());
                    try {
                        return number.intValueExact();
                    } catch (ArithmeticException notInt) {
                        try {
                            return number.longValueExact();
                        } catch (ArithmeticException notLong) {
                            return number.doubleValue();
                        }
                    }
                }
            })
            .create();

    private final File mDirectory;
    private final File mFile;
    private final TreeMap<String, JsonObject> mEntries = new TreeMap<>();
    private boolean mOpen;

    private SnappyDB(File directory) throws SnappydbException {
        mDirectory = directory;
        mFile = new File(directory, FILE_NAME);
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new SnappydbException("Cannot create " + directory);
        }
        if (mFile.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(mFile), StandardCharsets.UTF_8)) {
                JsonObject all = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : all.entrySet()) {
                    mEntries.put(entry.getKey(), entry.getValue().getAsJsonObject());
                }
            } catch (IOException | RuntimeException e) {
                throw new SnappydbException("Cannot read " + mFile, e);
            }
        }
        mOpen = true;
    }

    @Override
    public synchronized void put(String key, Object value) throws SnappydbException {
        checkOpen();
        if (key == null || value == null) {
            throw new SnappydbException("Key and value must not be null");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty(CLASS, value.getClass().getName());
        entry.add(VALUE, GSON.toJsonTree(value));
        mEntries.put(key, entry);
        save();
    }

    @Override
    public synchronized <T> T getObject(String key, Class<T> className) throws SnappydbException {
        checkOpen();
        JsonObject entry = mEntries.get(key);
        if (entry == null) {
            throw new SnappydbException("Key not found: " + key);
        }
        Class<?> type = className;
        try {
            Class<?> stored = Class.forName(entry.get(CLASS).getAsString());
            if (className.isAssignableFrom(stored)) {
                type = stored;
            }
        } catch (ClassNotFoundException e) {
            // read it as the asked class
        }
        try {
            // In an Object-typed field, Gson rebuilds a nested JSON object as a map of strings to
            // values, not as its class. SnappyDB returns the original objects there. Only the
            // top-level class is recovered, from the stored class name.
            return className.cast(GSON.fromJson(entry.get(VALUE), type));
        } catch (RuntimeException e) {
            throw new SnappydbException("Cannot read " + key + " as " + className.getName(), e);
        }
    }

    @Override
    public synchronized void del(String key) throws SnappydbException {
        checkOpen();
        if (mEntries.remove(key) != null) {
            save();
        }
    }

    @Override
    public synchronized int countKeys(String prefix) throws SnappydbException {
        return findKeys(prefix).length;
    }

    @Override
    public synchronized String[] findKeys(String prefix) throws SnappydbException {
        checkOpen();
        List<String> keys = new ArrayList<>();
        for (String key : mEntries.tailMap(prefix, true).keySet()) {
            if (!key.startsWith(prefix)) {
                break;
            }
            keys.add(key);
        }
        return keys.toArray(new String[keys.size()]);
    }

    @Override
    public synchronized boolean isOpen() {
        return mOpen;
    }

    @Override
    public synchronized void close() {
        mOpen = false;
    }

    @Override
    public synchronized void destroy() throws SnappydbException {
        mOpen = false;
        mEntries.clear();
        if (mFile.exists() && !mFile.delete()) {
            throw new SnappydbException("Cannot delete " + mFile);
        }
        mDirectory.delete();
    }

    private void checkOpen() throws SnappydbException {
        if (!mOpen) {
            throw new SnappydbException("Database is closed");
        }
    }

    private void save() throws SnappydbException {
        JsonObject all = new JsonObject();
        for (Map.Entry<String, JsonObject> entry : mEntries.entrySet()) {
            all.add(entry.getKey(), entry.getValue());
        }
        File tmp = new File(mDirectory, FILE_NAME + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
            GSON.toJson(all, writer);
        } catch (IOException e) {
            throw new SnappydbException("Cannot write " + mFile, e);
        }
        if (!tmp.renameTo(mFile)) {
            throw new SnappydbException("Cannot write " + mFile);
        }
    }

    /** Builds a store: new SnappyDB.Builder(context).directory(dir).name(name).build(). */
    public static class Builder {

        private final Context mContext;
        private String mDirectory;
        private String mName = "snappydb";

        public Builder(Context context) {
            mContext = context;
        }

        public Builder directory(String directory) {
            mDirectory = directory;
            return this;
        }

        public Builder name(String name) {
            mName = name;
            return this;
        }

        public DB build() throws SnappydbException {
            String directory = mDirectory != null ? mDirectory : mContext.getFilesDir().getAbsolutePath();
            return new SnappyDB(new File(directory, mName));
        }
    }
}
