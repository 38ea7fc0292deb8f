/*
 * Runs a pick-or-shoot-then-crop flow for one image and reports the cropped file through
 * OnCropListener. gallery or camera stores the requested output size and starts the first
 * activity. The host Activity must forward every onActivityResult call to onActivityResultData. On
 * a gallery or camera result that method starts the system crop activity, and on the crop result
 * it hands the file at targetPath to the listener. mWidth, mHeight, cameraUri and targetPath carry
 * state between these steps, so starting a second flow before the first ends overwrites them.
 */
package com.taltanix.daijia.consumer.client29.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

/**
 * 调用相册或者拍照的工具类
 */

public class PicHelper {
    private static final String TAG = "PicHelper";

    /**
     * Request codes that tell the three stages apart in onActivityResultData; a host Activity
     * sharing that callback must not use 97 to 99 for its own requests.
     */
    private static final int REQUEST_GALLERY = 99;
    private static final int REQUEST_CAMERA = 98;
    private static final int REQUEST_CROP = 97;
    /**
     * Appended to the external storage root; camera photos and crop results both go into this one
     * directory.
     */
    private static final String PATH_IMG = "/emdj/picture";
    private Activity mActivity;

    /**
     * Crop output size in pixels, stored when a flow starts and read again when the crop is
     * launched.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Where the camera writes its photo; the camera branch then crops from and back into this same
     * Uri.
     */
    private Uri cameraUri;

    private OnCropListener listener;
    //裁剪后图片的路径
    private String targetPath;

    public PicHelper(Activity context) {
        mActivity = context;
    }

    /**
     * 这个方法必须在调用{@link Activity#onActivityResult }时候调用
     */
    public void onActivityResultData(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as the user cancelling the picker, camera or crop, ends the
        // flow here with only a log line.
        if (resultCode == Activity.RESULT_OK && mActivity != null) {
            if (requestCode == REQUEST_GALLERY && data != null) {
                //图片选自于图集
                Uri originalUri = data.getData();
                // Resolves the picked content Uri to a file path and back to a Uri that can be
                // granted to the crop activity; if no path is found this is null and crop does
                // nothing.
                Uri originalImageUri = getOriginalUri(mActivity, originalUri);
                // Also sets targetPath to a new timestamped file, which the REQUEST_CROP branch
                // later opens.
                Uri targetUri = getTargetUri(mActivity);
                crop(originalImageUri, targetUri, mWidth, mHeight);
            } else if (requestCode == REQUEST_CAMERA) {
                //图片自于相机
                crop(cameraUri, cameraUri, mWidth, mHeight);
            } else if (requestCode == REQUEST_CROP) {
                // For a camera flow targetPath is the captured photo itself, since the crop writes
                // back over cameraUri; for a gallery flow it is the file made by getTargetUri.
                if (listener != null && targetPath != null) {
                    //裁剪工作完成
                    File file = new File(targetPath);
                    // A crop that returns OK without having saved anything gives no callback.
                    if (file.exists()) {
                        listener.onCrop(file);
                    }
                }
            }
        } else {
            LogUtil.e(TAG, "resultCode = " + resultCode + ", " + "or mActivity is null");
        }
    }

    /**
     * 从图集中选取图片
     */
    public void gallery(int width, int height) {
        // Size is stored only when an Activity is present; the picker gets no output location, and
        // the image returns as the result Intent's data Uri.
        if (mActivity != null) {
            mWidth = width;
            mHeight = height;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra("return-data", false);
            mActivity.startActivityForResult(intent, REQUEST_GALLERY);
        }
    }

    /**
     * 利用相机获取图片
     */
    public void camera(int width, int height) {
        // Clearing both first means a failed setup leaves no path from an earlier flow for the
        // crop step to report.
        cameraUri = null;
        targetPath = null;
        if (mActivity == null) {
            LogUtil.e(TAG, "mActivity is null");
        } else if (!SysUtil.hasExternalStorage()) {
            LogUtil.e(TAG, "have no external storage!");
        } else {
            // For example, a storage root of /storage/emulated/0 gives
            // /storage/emulated/0/emdj/picture.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + PATH_IMG;
            File directory = new File(path);
            // Starts true so an existing directory counts as success; mkdirs runs only when it is
            // missing.
            boolean result = true;
            if (!directory.exists()) {
                //文件夹不存在,尝试创建文件夹
                result = directory.mkdirs();
            }
            if (result) {
                //成功创建了文件夹
                mWidth = width;
                mHeight = height;
                // Named by the current time in milliseconds, so each capture normally gets a new
                // file.
                File file = new File(directory, System.currentTimeMillis() + ".jpg");
                targetPath = file.getAbsolutePath();
                //适配Android N的FileProvider
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cameraUri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileProvider", file);
                } else {
                    cameraUri = Uri.fromFile(file);
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full image to cameraUri instead of returning a thumbnail
                // in the Intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                intent.putExtra("return-data", false);
                mActivity.startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                LogUtil.e(TAG, "create directory fail");
            }
        }
    }

    /**
     * 裁剪图片
     *
     * @param originalUri 原图
     * @param targetUri   裁剪结果的保存位置
     * @param width       输出宽度
     * @param height      输出高度
     */
    private void crop(Uri originalUri, Uri targetUri, int width, int height) {
        // A null source or target, for instance when getOriginalUri found no path, skips the crop
        // and the flow ends without a callback.
        if (mActivity != null && originalUri != null && targetUri != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Lets the crop activity read and write the content Uris that FileProvider hands
                // out on API 24 and up.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.setDataAndType(originalUri, "image/*");
            intent.putExtra("crop", "true");
            // Fixed 1:1 aspect ratio; outputX and outputY then set the final pixel size from the
            // values given to gallery or camera.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", width);
            intent.putExtra("outputY", height);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, targetUri);
            // The result is written to targetUri instead of coming back as a bitmap in the Intent.
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            mActivity.startActivityForResult(intent, REQUEST_CROP);
        }
    }


    /**
     * Makes a new timestamped file in the picture directory for the crop result and records its
     * path in targetPath. It returns null, with targetPath left null, when there is no context, no
     * external storage, or the directory can't be created.
     */
    private Uri getTargetUri(Context context) {
        Uri uri = null;
        targetPath = null;
        if (context == null) {
            LogUtil.e(TAG, "context is null");
        } else if (!SysUtil.hasExternalStorage()) {
            LogUtil.e(TAG, "have no external storage!");
        } else {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + PATH_IMG;
            File directory = new File(path);
            boolean result = true;
            if (!directory.exists()) {
                //文件夹不存在,尝试创建文件夹
                result = directory.mkdirs();
            }
            if (result) {
                //成功创建了文件夹
                File file = new File(directory, System.currentTimeMillis() + ".jpg");
                targetPath = file.getAbsolutePath();
                // Built with Uri.fromFile at every API level.
                uri = Uri.fromFile(file);
            } else {
                LogUtil.e(TAG, "create directory fail");
            }
        }
        return uri;
    }

    private Uri getOriginalUri(Context context, Uri originalUri) {
        Uri uri = null;
        if (context != null && originalUri != null) {
            String realPath = FileUtil.getOriginalPath(context, originalUri);
            if (TextUtils.isEmpty(realPath)) {
                LogUtil.e(TAG, "sorry, realPath is empty");
            } else {
                File file = new File(realPath);
                //适配Android N的FileProvider
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
            }
        } else {
            LogUtil.e(TAG, "context or uri is null");
        }
        return uri;
    }

    /**
     * 清空所有的文件
     */
    public void clearAll(){
        // Targets the same directory that camera and getTargetUri write into.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + PATH_IMG;
        File directory = new File(path);
        FileUtil.clearDir(directory);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null stops callbacks.
     */
    public void setOnCropListener(OnCropListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the cropped JPEG once the crop activity has saved it and the file exists.
     */
    public interface OnCropListener {
        void onCrop(File file);
    }
}
