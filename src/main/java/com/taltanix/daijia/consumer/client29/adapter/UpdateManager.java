/*
 * Checks the server for a newer app version and drives the upgrade prompt. checkUpdate sends the
 * installed version code; the API callback parses the JSON into a CheckUpdateResult and posts it
 * to handler as message 0, or posts message 1 on any failure. The handler builds an UpdateDialog
 * when a new version exists and shows it unless the user ignored that same version during a silent
 * check, or the context is not a live BaseActivity. Confirming starts UpdateService with the
 * download URL. The isSilent value stored by checkUpdate is read later by the handler and the
 * download step, and each check ends by calling back through CusDialogLinsenter.
 */
package com.taltanix.daijia.consumer.client29.adapter;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.webkit.MimeTypeMap;

import com.taltanix.daijia.consumer.client29.R;
import com.taltanix.daijia.consumer.client29.app.Api;
import com.taltanix.daijia.consumer.client29.app.App;
import com.taltanix.daijia.consumer.client29.data.CheckUpdateResult;
import com.taltanix.daijia.consumer.client29.update.UpdateService;
import com.taltanix.daijia.consumer.client29.utils.StringUtils;
import com.taltanix.daijia.consumer.client29.utils.ToastUtil;
import com.taltanix.daijia.consumer.client29.utils.Utils;
import com.taltanix.daijia.consumer.client29.view.BaseActivity;
import com.taltanix.daijia.consumer.client29.widget.ProgressHUD;
import com.taltanix.daijia.consumer.client29.widget.UpdateDialog;
import com.google.gson.Gson;

public class UpdateManager {

    /**
     * 文件下载所需参数
     */
    public static final String DOWNLOAD_ID = "APK_DOWNLOAD_ID";
    private DownloadManager downloadManager;
    /**
     * 文件的下载地址
     */
    private String apkUrl;
    private Context context;
    /**
     * Becomes true only when a download starts during a silent check; it is passed to onDismiss so
     * the listener can tell whether an update began.
     */
    private boolean startLoaded = false;
    /**
     * 弹出框提示
     */
    public static ProgressHUD progressHUD;
    /**
     * Null until a result with hasNew arrives; rebuilt on every such result.
     */
    public UpdateDialog dialog;

    /**
     * 是否静默升级
     * true ： 自动检查是否需要更新
     * false ： 手动检查更新
     */
    private boolean isSilent;
    private CusDialogLinsenter dialogDismissLinsenter;

    public UpdateManager(Context context, CusDialogLinsenter dialogDismissLinsenter) {
        this.context = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.dialogDismissLinsenter = dialogDismissLinsenter;
    }

    /**
     * Built with no Looper argument, so it uses the looper of the thread that creates this
     * UpdateManager, and the dialog code runs there.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 0 carries the parsed CheckUpdateResult; message 1 signals a failed request
            // or connection.
            switch (msg.what){
                case 0:
                    final CheckUpdateResult result = (CheckUpdateResult) msg.obj;
                    if(result.hasNew){
                        // 有新版本
                        // 弹出提示框
                        dialog = new UpdateDialog.Builder()
                                .setContext(context)
                                .setVersionName(result.version)
                                .setUpdateInfo(result.updateInfo)
                                .setUpdateSize(result.size)
                                .setForceUpdate(result.force)
                                .setPositiveButton(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (StringUtils.isBlank(result.downloadUrl)){
                                            ToastUtil.showMessage(context,context.getResources().getString(R.string.invalid_url));
                                        }else {
                                            // A blank URL only shows the toast; no download starts.
                                            apkUrl = result.downloadUrl;
                                            // Passes the stored isSilent, so a silent check shows
                                            // a HUD and sets startLoaded before the dismiss on the
                                            // next line reports it.
                                            downApk(context, isSilent);
                                        }
                                        // Runs after downApk, so the dismiss listener sees the
                                        // updated startLoaded value.
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining only dismisses, so onDismiss still fires with
                                        // startLoaded unchanged.
                                        dialog.dismiss();
                                    }
                                })
                                .create();

                        // 在只有进去页面检查是否更新的时候才需要判断用户是否忽略此版本信息的设置
                        // 判断该版本号是否已经点击过忽略本次更新信息
                        SharedPreferences preferences = App.me().getSharedPreferences();
                        String ignoreVersion = preferences.getString("ignoreVersion", "");
                        boolean ignore = preferences.getBoolean("ignore", false);
                        // The ignore setting applies only to silent checks; with stored
                        // ignoreVersion "2.1", ignore true, result version "2.1" and isSilent
                        // true, the dialog is skipped, while a manual check with the same values
                        // still shows it.
                        if (StringUtils.isNotBlank(ignoreVersion) && ignoreVersion.equals(result.version) && ignore && isSilent) {
                            dialogDismissLinsenter.notShow();
                        } else {
                            // A dialog needs a running activity; for any other or finishing
                            // context the listener is told nothing was shown.
                            if (context instanceof BaseActivity && !((BaseActivity) context).isFinishing()  ){
                                dialog.show();
                            }else{
                                //如果当前对话框没有弹出，则直接走启动服务器
                                dialogDismissLinsenter.notShow();
                            }
                        }
                        // Set after show(), and it still fires on the later dismiss; when the
                        // dialog was never shown it never fires, so notShow is the only callback.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialogDismissLinsenter.onDismiss(startLoaded);
                            }
                        });
                    }else{
                        //在未发现更新时，通知访问服务器
                        dialogDismissLinsenter.notShow();
                        // Only a manual check tells the user the app is already up to date.
                        if(!isSilent)ToastUtil.showMessage(context,context.getResources().getString(R.string.newest_versions));
                    }
                    break;
                case 1:
                    //在出现网络访问故障时，访问服务器
                    dialogDismissLinsenter.notShow();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });


    /**
     * 检查是否有更新版本
     *
     * @param isSilent 是否静默更新
     */
    public void checkUpdate(final boolean isSilent) {
        // Stored for the handler and downApk, which run later; a second call before the first
        // response arrives overwrites it.
        this.isSilent = isSilent;
        if (!isSilent) {
            // Only manual checks show a wait indicator while the request runs.
            progressHUD = ProgressHUD.show(context, context.getResources().getString(R.string.please_wait), false, true, null);
        }
        Api.getInstance().checkUpdate(context, Utils.getAppVersionCode(context), new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                // The null check covers silent checks, where this call showed no HUD.
                if (progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.dismiss();
                }
                Gson gson = new Gson();
                // Gson maps the JSON fields onto CheckUpdateResult by name.
                CheckUpdateResult result = gson.fromJson(data, CheckUpdateResult.class);
                // The result goes through the handler so the dialog is built on the handler's
                // thread rather than in the callback.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void doError(String message) {
                // Message 1 leads to notShow, so the caller still proceeds after a failed check.
                handler.sendEmptyMessage(1);
                if (!isSilent)ToastUtil.showMessage(context, message);
                if (progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.dismiss();
                }
            }

            @Override
            public void connErr() {
                handler.sendEmptyMessage(1);
                // Unlike doError, the connection error toast appears for silent checks too.
                ToastUtil.showMessage(context, context.getResources().getString(R.string.conn_error));
                if (progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.dismiss();
                }
            }
        });
    }


    /**
     * 启动服务下载apk文件
     *
     * @param mContext 上下文环境
     * @param isSilent 静默下载
     */
    private void downApk(Context mContext, boolean isSilent) {
        // On silent checks a wait HUD is shown and startLoaded is set, which onDismiss later
        // reports.
        if (isSilent) {
            startLoaded = true;
            progressHUD = ProgressHUD.show(mContext, mContext.getResources().getString(R.string.please_wait), false, false, null);
        }
        Intent intent = new Intent(mContext, UpdateService.class);
        // apkUrl must already be set; it reaches UpdateService as the "update_url" extra.
        intent.putExtra("update_url", apkUrl);
        mContext.startService(intent);
    }


    /**
     * 开始下载
     *
     * @param mContext 上下文
     * @param isSilent 静默下载
     */
    private void startDownLoad(Context mContext, boolean isSilent) {
        if (isSilent) {
            startLoaded = true;
            progressHUD = ProgressHUD.show(mContext, mContext.getResources().getString(R.string.please_wait), false, false, null);
        }

        // 判断系统下载服务是否被禁用
        String packageName = "com.android.providers.downloads";
        // Reads whether the system Downloads provider is enabled; any of the three disabled states
        // blocks the download.
        int state = mContext.getPackageManager().getApplicationEnabledSetting(packageName);
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            // download manager 被禁用，提示用户手动打开
            ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.can_not_update));
            // Tries the details screen of the Downloads provider, falls back to the app list when
            // no activity handles that intent, then returns without queuing anything.
            try {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + packageName));
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                mContext.startActivity(intent);
            }
            return;
        }

        Uri resource = Uri.parse(apkUrl);
        DownloadManager.Request request = new DownloadManager.Request(resource);
        // Wi-Fi or mobile data are both allowed.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        // 设置不允许漫游状态下载
        request.setAllowedOverRoaming(false);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type comes from the URL's extension; getMimeTypeFromExtension returns null when
        // the extension has no known mapping.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap
                .getFileExtensionFromUrl(apkUrl));
        request.setMimeType(mimeString);
        // 在下载管理界面中显示
        request.setVisibleInDownloadsUi(true);
        // sdcard的目录下的download文件夹
        request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS, "customer_update.apk");
        request.setTitle(context.getResources().getString(R.string.str_update));
        String name = mContext.getResources().getString(R.string.app_name);
        request.setDescription(name + context.getResources().getString(R.string.loading2));

        // enqueue returns the id DownloadManager assigns to this request.
        Long downloadId = downloadManager.enqueue(request);
        // 保存id到SharePreferences
        SharedPreferences sp = App.me().getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        // Saved under DOWNLOAD_ID so the id can be read back later from the shared preferences.
        editor.putLong(DOWNLOAD_ID, downloadId);
        editor.apply();
    }

    /**
     * Each completed check ends in notShow, or in onDismiss once the shown dialog is dismissed.
     */
    public interface CusDialogLinsenter {
        /**
         * 当dialog dismiss的时候
         * @param checkLaoded 返回判断是否启动服务的条件
         */
        void onDismiss(boolean checkLaoded);

        /**
         * 没有升级信息则直接访问服务器
         */
        void notShow();
    }
}
