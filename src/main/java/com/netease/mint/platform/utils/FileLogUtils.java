/*
 * File helpers for deleting files, saving a Bitmap as PNG, decoding one back and choosing the
 * directory for log files. initLogDir fills the static logDir from the app's external files
 * directory, or from internal storage when removable external storage is not mounted. I/O errors
 * are caught and printed or logged rather than thrown.
 */
package com.netease.mint.platform.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLogUtils {
    private static String logTag = "LogToFile";
    private static String logDir = null;
    private static SimpleDateFormat fileNameFormat = new SimpleDateFormat(
            "yyyy-MM-dd_HH-mm-ss", Locale.US);
    private static Date now = new Date();

    /**
     * Only a regular file is deleted. A null file, a directory or a missing path returns false.
     */
    public static boolean deleteFile(File file) {
        if (file != null && file.isFile()) {
            try {
                return file.delete();
            } catch (Exception e) {
                Logger.e(e, "can not delete the file : " + file.getAbsolutePath());
            }
        }
        return false;
    }

    public static String getCameraDirectory() {
        return Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath()
                + "/Camera/";
    }

    public static File toFile(String path) {
        // An empty path maps to null, and deleteFile then returns false for it.
        if (path.isEmpty()) {
            return null;
        } else {
            return new File(path);
        }
    }

    public static boolean deleteFileByPath(String path) {
        return FileLogUtils.deleteFile(FileLogUtils.toFile(path));
    }

    public static String saveBitmapToDir(Bitmap mBitmap, String dir, String fileName) {
        // The two parts are joined with no separator, so dir needs its trailing slash: "/a/b/" and
        // "x.png" give "/a/b/x.png".
        return saveBitmap(mBitmap, dir + fileName);
    }

    /**
     * Same as saveBitmapToDir with a full path. Returns the path whenever the file exists
     * afterwards, even if compress failed. A null bitmap returns "".
     */
    public static String saveBitmap(Bitmap mBitmap, String path) {
        File f = new File(path);
        // The old file is removed before the null check, so a null bitmap still deletes any file
        // already at that path.
        if (f.exists())
            f.delete();
        FileOutputStream fOut = null;
        try {
            if (mBitmap == null) {
                return "";
            }

            fOut = new FileOutputStream(f);
            if (mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)) {
                fOut.flush();
                fOut.close();
            } else {
                ToastUtils.showAppToast("保存失败");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Returns null when the file is absent after the attempt, for instance when opening the
        // stream failed.
        return f != null && f.exists() ? f.getPath() : null;

    }

    /**
     * Returns null when the file cannot be opened or when decodeStream cannot decode it.
     */
    public static Bitmap decodeBitmap(String imagePath) {
        Bitmap image = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(imagePath);
            image = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return image;
    }

    public static void initLogDir(Context context) {
        // logDir stays null until this runs, and then holds the chosen root plus "/Logs".
        logDir = FileLogUtils.getLogRootDir(context) + "/Logs";
    }

    private static String getLogRootDir(Context context) {
        // Internal files are used only when external storage is both not mounted and removable. In
        // every other case getExternalFilesDir(null) is used.
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable() ? context.getFilesDir().getPath()
                : context.getExternalFilesDir(null).getPath();
    }
}
