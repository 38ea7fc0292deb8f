// Part of the stand-in for the library me.iwf.photopicker (a photo picker with cropping; not served
// by any registry). The real library shows its own gallery and crop screens; this activity asks
// Android for one picture instead (ACTION_GET_CONTENT, image/*), copies it into the app's cache
// directory (cropped to the centre and scaled to the asked size when the builder asked for
// cropping) and returns RESULT_OK with the file's path in the extra PhotoPicker.KEY_CAMEAR_PATH;
// RESULT_CANCELED when no picture was chosen or it could not be read.
// Manifest: <activity android:name="me.iwf.photopicker.PhotoPickerActivity" />
package me.iwf.photopicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoPickerActivity extends Activity {
    private static final int REQUEST_GET_CONTENT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(pick, REQUEST_GET_CONTENT);
            } catch (ActivityNotFoundException e) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_GET_CONTENT) {
            return;
        }
        File file = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                file = save(data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (file != null) {
            Intent result = new Intent();
            result.putExtra(PhotoPicker.KEY_CAMEAR_PATH, file.getAbsolutePath());
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** Copies (and crops, when asked) the picture into a new file of the cache directory. */
    private File save(Uri uri) throws IOException {
        File dir = new File(getCacheDir(), "photopicker");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = getIntent();
        int cropX = intent.getIntExtra(PhotoPicker.EXTRA_CROP_X, 0);
        int cropY = intent.getIntExtra(PhotoPicker.EXTRA_CROP_Y, 0);
        if (intent.getBooleanExtra(PhotoPicker.EXTRA_CROP, false) && cropX > 0 && cropY > 0) {
            Bitmap source;
            InputStream in = open(uri);
            try {
                source = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (source != null) {
                Bitmap cropped = cropCentre(source, cropX, cropY);
                OutputStream out = new FileOutputStream(file);
                try {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
                return file;
            }
        }
        // No cropping asked, or a picture Android cannot decode: the file as chosen.
        InputStream in = open(uri);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file;
    }

    private InputStream open(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    /** The largest centre part with the aspect of width:height, scaled to width x height. */
    private static Bitmap cropCentre(Bitmap source, int width, int height) {
        int w = source.getWidth();
        int h = source.getHeight();
        int partW = w;
        int partH = (int) ((long) w * height / width);
        if (partH > h) {
            partH = h;
            partW = (int) ((long) h * width / height);
        }
        partW = Math.max(1, partW);
        partH = Math.max(1, partH);
        Bitmap part = Bitmap.createBitmap(source, (w - partW) / 2, (h - partH) / 2, partW, partH);
        return Bitmap.createScaledBitmap(part, width, height, true);
    }
}
