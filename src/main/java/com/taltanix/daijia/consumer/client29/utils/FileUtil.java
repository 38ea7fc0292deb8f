/*
 * File helpers: one empties a directory tree, the other turns a file or content Uri into a
 * filesystem path by querying the media store's data column for content Uris.
 */
package com.taltanix.daijia.consumer.client29.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * 删除目录下的所有文件(含子目录中的), 目录本身保留
     */
    public static void clearDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Recursing first empties the subdirectory before delete runs, since File.delete
                // fails on a non-empty directory; failed deletes are ignored.
                clearDir(file);
            }
            file.delete();
        }
    }

    /**
     * Uri对应的文件路径: file://直接取路径, content://从媒体库的_data列查询; 查不到时返回null
     */
    public static String getOriginalPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String path = null;
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                // Only the first row is read.
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        path = cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                // Any query error is printed and the method returns null.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return path;
        }
        // Other schemes, such as http, return null.
        return null;
    }
}
