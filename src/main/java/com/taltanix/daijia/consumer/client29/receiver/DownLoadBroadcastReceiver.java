/*
 * Handles the system's download-complete broadcast for an update APK whose download id was saved
 * under APK_DOWNLOAD_ID in the app's shared preferences. It looks that id up in DownloadManager,
 * opens the package installer when the download succeeded, removes the task when it failed, and
 * clears the saved id in both cases.
 */
package com.taltanix.daijia.consumer.client29.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.taltanix.daijia.consumer.client29.app.App;

/**
 * 更新接收监听
 */

public class DownLoadBroadcastReceiver extends BroadcastReceiver {
    private DownloadManager downloadManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {//下载完成
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            SharedPreferences sp = App.me().getSharedPreferences();
            // When no id was saved, the default 0 is queried instead.
            long id = sp.getLong("APK_DOWNLOAD_ID", 0);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(id);
            Cursor cur = downloadManager.query(query);
            try {
                // No row for the id means there is nothing to do; a null cursor would throw here,
                // and the exception is caught and logged below.
                if (cur.moveToFirst()) {
                    int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = cur.getInt(columnIndex);
                    switch (status) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            String localUri = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            if (null != localUri) {
                                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                                intent1.setDataAndType(Uri.parse(localUri), "application/vnd.android.package-archive");
                                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context
                                // is not an Activity.
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }
                            // Cleared after success even when no local URI was found, so the same
                            // id is not handled again.
                            sp.edit().remove("APK_DOWNLOAD_ID").apply();
                            break;
                        case DownloadManager.STATUS_FAILED://删除任务
                            downloadManager.remove(id);
                            sp.edit().remove("APK_DOWNLOAD_ID").apply();
                            break;
                        // Pending, running or paused statuses keep the saved id for a later
                        // broadcast.
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                Log.w(DownLoadBroadcastReceiver.class.getName(), e);
            } finally {
                // Closed in finally so the cursor is released even when reading a column throws.
                if (null != cur) {
                    cur.close();
                }
            }
        }
    }
}
