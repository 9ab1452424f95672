// Stand-in for the uCrop library (com.yalantis.ucrop): only the members the app calls.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Shows the source image and, on {@link #cropAndSaveImage()}, writes its centre cut to the requested
 * aspect ratio into the destination file; the result goes to the parent fragment (or activity) that
 * implements {@link UCropFragmentCallback}.
 */
public class UCropFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView imageView;

    public static UCropFragment newInstance(Bundle bundle) {
        UCropFragment fragment = new UCropFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only a plain ImageView is shown, and the display flags from UCrop.Options are ignored,
        // whereas uCrop shows a crop frame where the user can move, zoom and rotate the image.
        imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setAdjustViewBounds(true);
        new Thread(() -> {
            try {
                Bitmap bitmap = decodeSource();
                handler.post(() -> imageView.setImageBitmap(bitmap));
            } catch (Exception ignored) {
                // the crop reports the failure when it runs
            }
        }).start();
        return imageView;
    }

    private Bitmap decodeSource() throws Exception {
        Uri source = requireArguments().getParcelable(UCrop.EXTRA_INPUT_URI);
        if (source == null) throw new IllegalArgumentException("No source image");
        String scheme = source.getScheme();
        InputStream in;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            in = new URL(source.toString()).openStream();
        } else if ("file".equals(scheme) || scheme == null) {
            in = new java.io.FileInputStream(new File(source.getPath()));
        } else {
            in = requireContext().getContentResolver().openInputStream(source);
        }
        try (InputStream stream = in) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if (bitmap == null) throw new IllegalArgumentException("Cannot decode " + source);
            return bitmap;
        }
    }

    /** Crops the source in the background and reports to the callback on the main thread. */
    public void cropAndSaveImage() {
        UCropFragmentCallback callback = callback();
        if (callback != null) callback.loadingProgress(true);
        Bundle args = requireArguments();
        new Thread(() -> {
            UCropResult result;
            try {
                Bitmap source = decodeSource();
                float rx = args.getFloat(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
                float ry = args.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
                int w = source.getWidth(), h = source.getHeight();
                if (rx > 0 && ry > 0) {
                    // The cut is always the largest centred rectangle of the set ratio, not an
                    // area the user picks as in uCrop; for a 4000x3000 image at 1:1, 4000 > 3000,
                    // so w becomes 3000 and the cut starts at x 500.
                    if (w * ry > h * rx) w = Math.round(h * rx / ry); else h = Math.round(w * ry / rx);
                }
                Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2,
                        (source.getHeight() - h) / 2, Math.max(w, 1), Math.max(h, 1));
                Uri output = args.getParcelable(UCrop.EXTRA_OUTPUT_URI);
                String format = args.getString(UCrop.EXTRA_COMPRESSION_FORMAT_NAME, "JPEG");
                try (OutputStream out = new FileOutputStream(new File(output.getPath()))) {
                    cropped.compress(Bitmap.CompressFormat.valueOf(format), 90, out);
                }
                // Only the output URI is put here, whereas uCrop also puts the crop's aspect
                // ratio, image size and offsets.
                result = new UCropResult(Activity.RESULT_OK,
                        new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
            } catch (Exception e) {
                result = new UCropResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
            }
            UCropResult done = result;
            handler.post(() -> {
                UCropFragmentCallback cb = callback();
                if (cb != null) {
                    cb.loadingProgress(false);
                    cb.onCropFinish(done);
                }
            });
        }).start();
    }

    private UCropFragmentCallback callback() {
        if (getParentFragment() instanceof UCropFragmentCallback) return (UCropFragmentCallback) getParentFragment();
        if (getActivity() instanceof UCropFragmentCallback) return (UCropFragmentCallback) getActivity();
        return null;
    }

    /** The outcome of a crop: a result code and the Intent that carries the output or the error. */
    public static class UCropResult {
        public int mResultCode;
        public Intent mResultData;

        public UCropResult(int resultCode, Intent data) {
            mResultCode = resultCode;
            mResultData = data;
        }
    }
}
