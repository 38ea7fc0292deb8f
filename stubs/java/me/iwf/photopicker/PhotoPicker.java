// Stand-in for the library me.iwf.photopicker.PhotoPicker (a photo picker with cropping; not served
// by any registry), with the builder calls the app makes. start() opens PhotoPickerActivity (also
// in this stand-in), which asks Android for a picture (ACTION_GET_CONTENT), crops it to the asked
// size and hands its file path back to the calling activity under request code REQUEST_CODE (101)
// and the String extra KEY_CAMEAR_PATH ("CAMEAR_PATH"), which is where the app's
// onActivityResult reads it.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {
    public static final int REQUEST_CODE = 101;
    /** Result extra: the path of the picked (and cropped) picture file. */
    public static final String KEY_CAMEAR_PATH = "CAMEAR_PATH";

    static final String EXTRA_CROP = "CROP";
    static final String EXTRA_CROP_X = "CROP_X";
    static final String EXTRA_CROP_Y = "CROP_Y";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private boolean crop;
        private int cropX;
        private int cropY;

        /** Android's picker gives one picture; the count is not kept. */
        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            return this;
        }

        /** No preview screen here; not kept. */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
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

        /** 裁剪界面标题栏和状态栏的颜色 (颜色资源); no crop screen here, not kept */
        public PhotoPickerBuilder setCropColors(int toolbarColor, int statusBarColor) {
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_CROP, crop);
            intent.putExtra(EXTRA_CROP_X, cropX);
            intent.putExtra(EXTRA_CROP_Y, cropY);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
