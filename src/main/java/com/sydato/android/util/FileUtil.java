package com.sydato.android.util;

import android.content.Context;

import java.io.File;

public class FileUtil {
    /**
     * A directory of the app's private data, created when missing.
     */
    public static String getAppDataPath(Context context, String subdir) {
        File dir = new File(context.getFilesDir(), subdir);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
