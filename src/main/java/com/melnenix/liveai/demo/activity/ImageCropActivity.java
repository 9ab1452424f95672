/*
 * start() packs the file path and ratio into the intent and turns the activity result back into a
 * CropCallback call. initData reads them, runs crop() on a worker thread, then posts the outcome.
 * On success it shows the picture and sets RESULT_OK with the file's Uri and name; on failure it
 * sets RESULT_CANCELED with an error message. Either way it finishes.
 */
package com.melnenix.liveai.demo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.melnenix.base.BaseActivity;
import com.melnenix.liveai.R;
import com.melnenix.liveai.app.AppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a picture file to the given aspect ratio (the largest centred area of that ratio), writes
 * the result as a JPEG into the app's cache and hands its Uri and file name back through
 * {@link CropCallback}.
 */
public final class ImageCropActivity extends AppActivity {

    private static final String INTENT_KEY_IN_SOURCE_IMAGE_PATH = "imagePath";
    private static final String INTENT_KEY_IN_CROP_RATIO_X = "cropRatioX";
    private static final String INTENT_KEY_IN_CROP_RATIO_Y = "cropRatioY";
    private static final String INTENT_KEY_OUT_FILE_URI = "fileUri";
    private static final String INTENT_KEY_OUT_FILE_NAME = "fileName";
    private static final String INTENT_KEY_OUT_ERROR = "error";
    /** The longer side of the decoded picture is kept at or below this. */
    private static final int MAX_SIDE = 2048;

    public static void start(BaseActivity activity, File file, int cropRatioX, int cropRatioY, CropCallback callback) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra(INTENT_KEY_IN_SOURCE_IMAGE_PATH, file.toString());
        intent.putExtra(INTENT_KEY_IN_CROP_RATIO_X, cropRatioX);
        intent.putExtra(INTENT_KEY_IN_CROP_RATIO_Y, cropRatioY);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            // With no callback the result is dropped.
            if (callback == null) {
                return;
            }
            Uri uri = data == null ? null : data.getParcelableExtra(INTENT_KEY_OUT_FILE_URI);
            // Success needs both RESULT_OK and a Uri. Anything else, such as backing out with no
            // data, goes to onError, with an empty string when no error was set.
            if (resultCode == RESULT_OK && uri != null) {
                callback.onSucceed(uri, data.getStringExtra(INTENT_KEY_OUT_FILE_NAME));
            } else {
                String error = data == null ? null : data.getStringExtra(INTENT_KEY_OUT_ERROR);
                callback.onError(error == null ? "" : error);
            }
        });
    }

    /** The crop result. Callers name the success method two ways; the first hands on to the second. */
    public interface CropCallback {

        default void onSucceed(Uri fileUri, String fileName) {
            onCropped(fileUri, fileName);
        }

        default void onCropped(Uri fileUri, String fileName) {}

        void onError(String details);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_crop_activity;
    }

    @Override
    public void initView() {}

    @Override
    public void initData() {
        String path = getString(INTENT_KEY_IN_SOURCE_IMAGE_PATH);
        // Ratios below 1 (a missing extra, 0 or a negative) become 1, so crop() never divides by
        // zero.
        int ratioX = Math.max(1, getInt(INTENT_KEY_IN_CROP_RATIO_X, 1));
        int ratioY = Math.max(1, getInt(INTENT_KEY_IN_CROP_RATIO_Y, 1));
        // Decoding and compressing run on this new thread; showing the result, setResult and
        // finish() happen inside post.
        new Thread(() -> {
            try {
                File out = crop(path, ratioX, ratioY);
                post(() -> {
                    ImageView imageView = findViewById(R.id.iv_image_crop);
                    if (imageView != null) {
                        imageView.setImageURI(Uri.fromFile(out));
                    }
                    setResult(RESULT_OK, new Intent()
                            .putExtra(INTENT_KEY_OUT_FILE_URI, Uri.fromFile(out))
                            .putExtra(INTENT_KEY_OUT_FILE_NAME, out.getName()));
                    finish();
                });
            } catch (IOException | RuntimeException e) {
                post(() -> {
                    // String.valueOf turns a null message into the text "null".
                    setResult(RESULT_CANCELED, new Intent().putExtra(INTENT_KEY_OUT_ERROR, String.valueOf(e.getMessage())));
                    finish();
                });
            }
        }, "image-crop").start();
    }

    private File crop(String path, int ratioX, int ratioY) throws IOException {
        if (path == null || !new File(path).isFile()) {
            throw new IOException("no such image: " + path);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the size. If the file cannot be decoded, outWidth stays -1, the loop below
        // does not run, and the full decode returns null.
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits: 6000×4000 goes 6000, then 3000, then
        // 1500, so inSampleSize 4 decodes about 1500×1000.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            throw new IOException("not an image: " + path);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // The largest centred area of ratioX:ratioY.
        int cropWidth = width;
        // Multiplied as long so width × ratioY cannot overflow int. For 1500×1000 at 16:9,
        // cropHeight is 843 and fits. At 1:1 it would be 1500, so the height caps at 1000 and the
        // width becomes 1000.
        int cropHeight = (int) ((long) width * ratioY / ratioX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * ratioX / ratioY);
        }
        // The offsets centre the area: 1000 wide in 1500 starts at x 250. Sizes are kept at least
        // 1 when a very uneven ratio rounds one side to 0.
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
                Math.max(1, cropWidth), Math.max(1, cropHeight));
        File dir = new File(getCacheDir(), "crop");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Named by the current millisecond, so each crop writes a new file; nothing here deletes
        // old ones.
        File out = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes the stream even if compress throws; the JPEG quality is 90 of
        // 100.
        try (FileOutputStream stream = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        return out;
    }
}
