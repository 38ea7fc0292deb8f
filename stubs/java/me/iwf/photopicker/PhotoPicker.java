// Stand-in for the library me.iwf.photopicker.PhotoPicker (a photo picker with cropping; not served
// by any registry), with the builder calls the app makes. start() opens PhotoPickerActivity (also
// in this stand-in), which asks Android for a picture (ACTION_GET_CONTENT), crops it to the asked
// size and hands its file path back to the calling activity under request code REQUEST_CODE (101)
// and the String extra KEY_CAMEAR_PATH ("CAMEAR_PATH"), which is where the app's
// onActivityResult reads it.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class PhotoPicker {
    public static final int REQUEST_CODE = 101;
    /** Result extra: the path of the picked (and cropped) picture file. */
    public static final String KEY_CAMEAR_PATH = "CAMEAR_PATH";

    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";
    static final String EXTRA_CROP = "CROP";
    static final String EXTRA_CROP_X = "CROP_X";
    static final String EXTRA_CROP_Y = "CROP_Y";
    static final String EXTRA_CROP_COLOR_TOOLBAR = "CROP_COLOR_TOOLBAR";
    static final String EXTRA_CROP_COLOR_STATUS_BAR = "CROP_COLOR_STATUS_BAR";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int photoCount = 1;
        private boolean previewEnabled = true;
        private boolean crop;
        private int cropX;
        private int cropY;
        private int toolbarColor;
        private int statusBarColor;

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            this.previewEnabled = previewEnabled;
            return this;
        }

        public PhotoPickerBuilder setCrop(boolean crop) {
            this.crop = crop;
            return this;
        }

        /** 裁剪后的宽和高, 单位像素 */
        public PhotoPickerBuilder setCropXY(int cropX, int cropY) {
            this.cropX = cropX;
            this.cropY = cropY;
            return this;
        }

        /** 裁剪界面标题栏和状态栏的颜色 (颜色资源) */
        public PhotoPickerBuilder setCropColors(int toolbarColor, int statusBarColor) {
            this.toolbarColor = toolbarColor;
            this.statusBarColor = statusBarColor;
            return this;
        }

        public Intent getIntent(Context context) {
            Intent intent = new Intent(context, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            intent.putExtra(EXTRA_PREVIEW_ENABLED, previewEnabled);
            intent.putExtra(EXTRA_CROP, crop);
            intent.putExtra(EXTRA_CROP_X, cropX);
            intent.putExtra(EXTRA_CROP_Y, cropY);
            intent.putExtra(EXTRA_CROP_COLOR_TOOLBAR, toolbarColor);
            intent.putExtra(EXTRA_CROP_COLOR_STATUS_BAR, statusBarColor);
            return intent;
        }

        public void start(Activity activity) {
            start(activity, REQUEST_CODE);
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(getIntent(activity), requestCode);
        }
    }
}
