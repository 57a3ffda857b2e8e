package com.open.tplibrary.utils;

import android.content.Context;

import com.open.tplibrary.base.BaseApplication;

import java.io.File;

/**
 * The app's own folders.
 */
public class FileUtils {
    /** The folder name under the app's external files (or internal files when none), made when missing. */
    public static File getDir(String name) {
        Context context = BaseApplication.getInstance();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
