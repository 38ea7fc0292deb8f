/*
 * Downloads an update APK through the system DownloadManager into the public Downloads folder,
 * then reports the result and progress as app broadcasts. onStartCommand reads the URL and a
 * progress flag. download checks that the Downloads provider is enabled, registers a completion
 * receiver and, if progress was asked for, a content observer, and then enqueues the request.
 * Observer notifications start a repeating poll on a scheduled executor that queries byte counts
 * and hands them to a main-thread Handler, which broadcasts them. The completion receiver checks
 * the status, broadcasts the outcome, hands the file on for install and stops the service.
 * downloadId and downloadManager are set in download and read by the poller and the receiver, and
 * onDestroy undoes all registrations.
 */
package com.taltanix.daijia.consumer.client29.update;

import android.app.DownloadManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.utils.FileUtil;
import com.taltanix.daijia.consumer.client29.utils.SysUtil;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 自动更新服务
 */
public class UpdateService extends Service {
    private static final String TAG = "UpdateService";
    public static final String UPDATE_URL = "update_url";//下载链接
    /**
     * Carried in the progress broadcast as an int byte count.
     */
    public static final String DOWNLOAD_SIZE = "download_size";//已经下载大小
    public static final String TOTAL_SIZE = "total_size";//文件总大小
    /**
     * Only when true is the content observer, and with it the progress polling, set up.
     */
    public static final String UPDATE_PROGRESS = "update_progress";//是否显示进度条
    /**
     * Action of the outcome broadcast, whose DOWNLOAD_RESULT extra holds true or false.
     */
    public static final String BC_DOWNLOAD_RESULT = "com.taltanix.daijia.consumer.client29.base.update.fail";//下载结果
    /**
     * Action of the progress broadcast, which carries DOWNLOAD_SIZE and TOTAL_SIZE.
     */
    public static final String BC_DOWNLOAD_PROGRESS = "com.taltanix.daijia.consumer.client29.base.update.progress";//下载进度广播
    public static final String DOWNLOAD_RESULT = "download_result";//是否成功
    private static final int HANDLE_DOWNLOAD = 1;
    /**
     * Created in the DownloadChangeObserver constructor, so it exists only when progress was
     * requested.
     */
    private ScheduledExecutorService scheduledExecutorService;//定时器
    /**
     * Id returned by enqueue; a later start command replaces it, and the poller and receiver
     * always use the latest value.
     */
    private long downloadId;
    private DownloadManager downloadManager;
    private DownLoadBroadcast downLoadBroadcast;
    private boolean isProgress;
    private DownloadChangeObserver downloadObserver;

    /**
     * Built while the service instance is constructed on the main thread, so progress read on the
     * executor thread is broadcast from the main looper.
     */
    private Handler downLoadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_DOWNLOAD:
                    // arg1 is bytes so far and arg2 the total. The query defaults of -1 and an
                    // unknown total are filtered out: for example, arg1=0 and arg2=-1 sends
                    // nothing.
                    if (msg.arg1 >= 0 && msg.arg2 > 0) {
                        Intent intent = new Intent(BC_DOWNLOAD_PROGRESS);
                        intent.putExtra(DOWNLOAD_SIZE, msg.arg1);
                        intent.putExtra(TOTAL_SIZE, msg.arg2);
                        sendBroadcast(intent);
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the scheduled executor's thread, not on the main thread.
            updateProgress();
        }
    };

    /**
     * 更新进度
     */
    private void updateProgress() {
        // Array holds bytes so far, total bytes and status, in that order.
        int[] bytesAndStatus = getBytesAndStatus(downloadManager, downloadId);//更新进度
        // The status goes as the boxed message object; the handler does not read it.
        downLoadHandler.sendMessage(downLoadHandler.obtainMessage(HANDLE_DOWNLOAD, bytesAndStatus[0], bytesAndStatus[1],
                bytesAndStatus[2]));
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can receive a null intent, in which case nothing is downloaded.
        if (intent != null) {
            String url = intent.getStringExtra(UPDATE_URL);//版本链接
            isProgress = intent.getBooleanExtra(UPDATE_PROGRESS, false);
            boolean isSucceed = download(url);
            // Only a failure to start is reported here; success is reported later by
            // DownLoadBroadcast.
            if (!isSucceed) {
                sendResult(false);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Listeners are removed first so that no callbacks arrive during the rest of the teardown.
        unregisterContentObserver();
        unregisterBroadcast();
        if (null != downLoadHandler) {
            // A null token removes every pending progress message.
            downLoadHandler.removeCallbacksAndMessages(null);
        }
        if (null != scheduledExecutorService && !scheduledExecutorService.isShutdown()) {
            // Shutting down stops the repeating progress tasks from running again.
            scheduledExecutorService.shutdown();
        }
        super.onDestroy();
    }

    /**
     * 更新
     *
     * @param url 版本链接
     */
    public boolean download(@NonNull String url) {
        // Stays false for a null or empty URL or a disabled Downloads provider, and a URL the
        // request rejects returns false directly.
        boolean isSucceed = false;
        if (!TextUtils.isEmpty(url)) {
            boolean isValid = isValid();
            if (isValid) {
                // Obtained lazily and kept, because the poller and the receiver query through the
                // same field.
                if (null == downloadManager) {
                    downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                }
                DownloadManager.Request request;
                try {
                    // DownloadManager.Request accepts only http or https URIs and throws
                    // IllegalArgumentException otherwise.
                    request = new DownloadManager.Request(Uri.parse(url));
                } catch (NullPointerException | IllegalArgumentException e) {
                    e.printStackTrace();
                    return false;
                }
                String title = getString(R.string.app_name);
                String description = getString(R.string.loading2);
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                // The MIME type is guessed from the URL's file extension and is null when the
                // extension is unknown.
                String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
                // Allows Wi-Fi or mobile data but not roaming, shows a notification while the
                // download runs, and always writes to customer_update.apk in the public Downloads
                // folder.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                        .setAllowedOverRoaming(false)
                        .setVisibleInDownloadsUi(true)
                        .setMimeType(mimeString)
                        .setTitle(getString(R.string.str_update))
                        .setDescription(title + description)
                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "customer_update.apk");
                // Registered before enqueue so that a completion broadcast cannot arrive before a
                // receiver exists.
                registerBroadcast();
                registerContentObserver();
                // enqueue returns at once while the download runs in the background; the id is
                // kept for later status queries.
                downloadId = downloadManager.enqueue(request);
                isSucceed = true;
            }
        }
        return isSucceed;
    }

    /**
     * 判断下载管理器是否可用
     */
    private boolean isValid() {
        //判断下载组件是否禁用了
        PackageManager packageManager = getPackageManager();
        String downloadsPackageName = "com.android.providers.downloads";
        int downloadPageName_enabled_state = packageManager.getApplicationEnabledSetting(downloadsPackageName);
        // Disabled-until-used, disabled by the user, or disabled all count as unavailable; the
        // default and enabled states pass.
        boolean downloadPage_Disable = downloadPageName_enabled_state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                || downloadPageName_enabled_state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                || downloadPageName_enabled_state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        if (downloadPage_Disable) {
            // After the toast, the Downloads provider's app-details page is opened so the user can
            // enable it. NEW_TASK is required because the start comes from a Service context.
            ToastUtil.showMessage(this, getString(R.string.can_not_update));
            Intent intent = null;
            try {
                intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + downloadsPackageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Falls back to the general application list when no activity handles the details
                // page.
                intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            // The caller then reports failure through sendResult(false).
            return false;
        }
        return true;
    }

    /**
     * 注册下载文件信息监听
     */
    private void registerContentObserver() {
        if (isProgress) {
            // With a null handler, onChange is delivered on a binder thread.
            downloadObserver = new DownloadChangeObserver(null);
            // notifyForDescendants is false, so only notifications for this exact URI are
            // delivered.
            getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), false,
                    downloadObserver);
        }
    }

    /**
     * 注销文件下载信息监听
     */
    private void unregisterContentObserver() {
        if (null != downloadObserver) {
            getContentResolver().unregisterContentObserver(downloadObserver);
            // Nulling the field lets onDestroy run the unregister step only once.
            downloadObserver = null;
        }
    }

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);//下载完成
        // Notification clicks are also received but are ignored in DownLoadBroadcast.
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);//点击通知栏
        downLoadBroadcast = new DownLoadBroadcast();
        registerReceiver(downLoadBroadcast, intentFilter);
    }

    /**
     * 注销广播
     */
    private void unregisterBroadcast() {
        if (null != downLoadBroadcast) {
            // unregisterReceiver throws if the receiver is not registered, which is why the null
            // check and the reset exist.
            unregisterReceiver(downLoadBroadcast);
            downLoadBroadcast = null;
        }
    }

    /**
     * 通过query查询下载状态，包括已下载数据大小，总大小，下载状态
     *
     * @param downloadManager 下载管理器
     * @param downloadId      下载id
     */
    private int[] getBytesAndStatus(DownloadManager downloadManager, long downloadId) {
        // Defaults are bytes -1, total -1 and status 0. They are returned when there is no manager
        // or no row, and the progress handler drops them.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        if (null == downloadManager) {
            return bytesAndStatus;
        }
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            // moveToFirst is false when the id has no row, for example after the task was removed.
            if (cursor != null && cursor.moveToFirst()) {
                bytesAndStatus[0] = cursor.getInt(cursor.getColumnIndexOrThrow(
                        DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = cursor.getInt(cursor.getColumnIndexOrThrow(
                        DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return bytesAndStatus;
    }

    /**
     * 发送下载结果通知
     */
    private void sendResult(boolean isSucceed) {
        Intent broadIntent = new Intent(BC_DOWNLOAD_RESULT);
        broadIntent.putExtra(DOWNLOAD_RESULT, isSucceed);
        sendBroadcast(broadIntent);
    }

    private class DownLoadBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //下载完成
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Status is read for the service's own downloadId, not for the id in the broadcast.
            int[] bytesAndStatus = getBytesAndStatus(downloadManager, downloadId);
            switch (intent.getAction()) {
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                    if (bytesAndStatus[2] == DownloadManager.STATUS_SUCCESSFUL) {
                        // The id check ties the broadcast to this service's download. On success
                        // with a mismatched id, no outcome is broadcast, but the service still
                        // stops below.
                        if (downId == downloadId && downId != -1 && null != downloadManager) {
                            Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                            // Sent before the install step; true only means a URI for the
                            // downloaded file was found.
                            sendResult(null != uri);
                            String path = FileUtil.getOriginalPath(context, uri);
                            // A path derived from the content URI is handed to SysUtil.installApk.
                            SysUtil.installApk(context, path);
                        }
                    } else {
                        sendResult(false);
                    }
                    // Every completion broadcast stops the service, which triggers the cleanup in
                    // onDestroy.
                    stopSelf();
                    break;
                case DownloadManager.ACTION_NOTIFICATION_CLICKED:
                    break;
            }
        }
    }

    private class DownloadChangeObserver extends ContentObserver {
        DownloadChangeObserver(Handler handler) {
            super(handler);
            // Registering the observer therefore also creates the executor that polling needs.
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (scheduledExecutorService != null) {
                // Every change notification schedules another poll that starts immediately and
                // repeats every 800 ms; all of them end when onDestroy shuts the executor down.
                scheduledExecutorService.scheduleAtFixedRate(progressRunnable,
                        0L, 800, TimeUnit.MILLISECONDS);
            }
        }
    }
}
