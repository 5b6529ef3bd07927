/*
 * Installs guide bundles into a per-guide root directory, either from the app's assets or from a
 * downloaded zip, and reports whether a bundle on disk is complete. Both sources are wrapped in
 * the private BundleFiles interface so that install runs one path for either: clear the root, copy
 * every listed file except guide.sql, then build the database from that SQL. After installing,
 * install re-reads the bundle through get and deletes the directory if it still fails validation,
 * so an incomplete install does not stay on disk. createMissingFromAssets runs that install for
 * each asset guide that is not yet valid.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Finds guide bundles on disk and builds the bundled sample guide from the app's assets.
 */
public class GuideBundleFactory {
    private static final String ASSETS_DIR = "guides";
    private static final String SQL_FILE = "guide.sql";

    /**
     * The bundle of this guide, or an InvalidGuideBundle when it is not (fully) on disk.
     */
    public static GuideBundle get(String productIdentifier, Context context) {
        File root = GuideBundle.getGuideBundleRootDirectory(productIdentifier, context);
        GuideBundle bundle = new GuideBundle(root);
        // GuideBundle.isValid decides; the InvalidGuideBundle keeps the same root directory but
        // always reports itself invalid.
        return bundle.isValid() ? bundle : new InvalidGuideBundle(root);
    }

    /** The files of a bundle to install: their names and each one's content. */
    private interface BundleFiles {
        /**
         * Names are relative to the bundle, and install calls open once for each of them.
         */
        String[] list() throws IOException;

        /**
         * install closes each stream it gets from here, even when copying it fails.
         */
        InputStream open(String name) throws IOException;
    }

    /**
     * Copies assets/guides/<pid>/ into the bundle directory and builds guide.db from its guide.sql.
     */
    public static GuideBundle createFromAssets(String productIdentifier, Context context) {
        // Asset paths use "/" as separator, e.g. product identifier "abc" gives "guides/abc" and
        // its files "guides/abc/<name>".
        final String assetDir = ASSETS_DIR + "/" + productIdentifier;
        final AssetManager assets = context.getAssets();
        return install(productIdentifier, context, new BundleFiles() {
            @Override
            public String[] list() throws IOException {
                return assets.list(assetDir);
            }

            @Override
            public InputStream open(String name) throws IOException {
                return assets.open(assetDir + "/" + name);
            }
        });
    }

    /**
     * Installs each guide bundled in assets/guides that is not (fully) on disk yet.
     */
    public static void createMissingFromAssets(Context context) {
        try {
            for (String name : context.getAssets().list(ASSETS_DIR)) {
                // Each folder is a guide; some hosts (Robolectric) list the files inside them.
                String productIdentifier = name.split("/")[0];
                // A guide that is already valid is skipped. When a host lists several files of one
                // folder, the first entry installs the guide and the later ones then find it
                // valid.
                if (!get(productIdentifier, context).isValid()) {
                    createFromAssets(productIdentifier, context);
                }
            }
        } catch (IOException e) {
            // A failure to list the assets ends the whole loop; failures inside one install are
            // caught by install itself and do not reach here.
            e.printStackTrace();
        }
    }

    /**
     * Installs a downloaded bundle, a zip of the files an assets/guides/<pid>/ directory holds.
     */
    public static GuideBundle createFromZip(String productIdentifier, File zip, Context context) throws IOException {
        // The zip stays open until install returns, because the streams opened below read from it;
        // the finally block closes it afterwards.
        final ZipFile zipFile = new ZipFile(zip);
        try {
            return install(productIdentifier, context, new BundleFiles() {
                @Override
                public String[] list() {
                    List<String> names = new ArrayList<>();
                    for (ZipEntry entry : Collections.list(zipFile.entries())) {
                        // Entry names keep any folder prefix they have inside the zip and are used
                        // unchanged as paths under the bundle root.
                        names.add(entry.getName());
                    }
                    return names.toArray(new String[names.size()]);
                }

                @Override
                public InputStream open(String name) throws IOException {
                    // Looks the entry up again by the name that list() returned.
                    return zipFile.getInputStream(zipFile.getEntry(name));
                }
            });
        } finally {
            zipFile.close();
        }
    }

    private static GuideBundle install(String productIdentifier, Context context, BundleFiles files) {
        File root = GuideBundle.getGuideBundleRootDirectory(productIdentifier, context);
        try {
            // The old directory is removed first so that files from an earlier install cannot
            // linger next to the new ones.
            FileUtils.deleteQuietly(root);
            root.mkdirs();
            // Stays null when no guide.sql is listed; in that case no database file is written
            // here.
            String sql = null;
            for (String name : files.list()) {
                InputStream in = files.open(name);
                try {
                    // guide.sql is read into memory instead of being copied, so it does not end up
                    // in the bundle directory.
                    if (SQL_FILE.equals(name)) {
                        sql = IOUtils.toString(in, "UTF-8");
                    } else {
                        FileUtils.copyInputStreamToFile(in, new File(root, name));
                    }
                } finally {
                    in.close();
                }
            }
            if (sql != null) {
                buildDatabase(new File(root, GuideBundle.DATABASE_FILE), sql);
            }
        } catch (IOException | RuntimeException e) {
            // Errors are only logged; the validity check below decides what the caller gets back.
            e.printStackTrace();
        }
        // Re-reads the disk, so a failed install returns an InvalidGuideBundle rather than the
        // half-written bundle.
        GuideBundle bundle = get(productIdentifier, context);
        if (!bundle.isValid()) {
            // Removes whatever a failed install left behind.
            FileUtils.deleteQuietly(root);
        }
        return bundle;
    }

    /**
     * Creates the guide tables and the attendee table, then runs the statements of the guide's SQL.
     */
    public static void buildDatabase(File dbFile, String sql) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        try {
            // Table creation and every statement share one transaction. If any statement throws,
            // endTransaction runs without the success mark, all of it is rolled back, and the
            // exception reaches install's catch.
            db.beginTransaction();
            try {
                // createAllTables with true only adds tables that are missing, so the SQL below
                // can fill them. The two schemas, the guide's and the appguidedatabase one, are
                // created in the same file.
                com.sydato.android.guide.DaoMaster.createAllTables(db, true);
                com.sydato.android.appguidedatabase.DaoMaster.createAllTables(db, true);
                for (String statement : splitStatements(sql)) {
                    db.execSQL(statement);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            // Closed in every case, so the database file is not left open after a failed build.
            db.close();
        }
    }

    /**
     * Splits SQL text at the semicolons outside quotes, dropping "--" comments.
     */
    static List<String> splitStatements(String sql) {
        // Worked example: "INSERT INTO t VALUES('a;b'); -- note\nSELECT 1" gives "INSERT INTO t
        // VALUES('a;b')" and "SELECT 1". The ';' inside quotes is kept and the comment is dropped.
        List<String> statements = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean inQuote = false;
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            // The i + 1 bound keeps a lone '-' at the very end from reading past the text; "--"
            // inside quotes is kept as text.
            if (!inQuote && c == '-' && i + 1 < sql.length() && sql.charAt(i + 1) == '-') {
                while (i < sql.length() && sql.charAt(i) != '\n') {
                    i++;
                }
                // The inner loop stops on the '\n', and the for loop's i++ then skips it, so the
                // newline is dropped along with the comment.
                continue;
            }
            // An escaped quote '' toggles twice, so 'it''s' leaves the quote state where it was.
            if (c == '\'') {
                inQuote = !inQuote;
            }
            // The separating ';' is not appended to either statement.
            if (c == ';' && !inQuote) {
                addStatement(statements, current);
            } else {
                current.append(c);
            }
        }
        // Text after the last ';' still counts as a statement, so a final statement may omit its
        // semicolon.
        addStatement(statements, current);
        return statements;
    }

    private static void addStatement(List<String> statements, StringBuilder current) {
        // Trimmed and empty results dropped, so ";;" or a trailing ";" add nothing to the list.
        String statement = current.toString().trim();
        if (!statement.isEmpty()) {
            statements.add(statement);
        }
        current.setLength(0);
    }
}
