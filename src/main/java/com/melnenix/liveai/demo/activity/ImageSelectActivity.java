/*
 * Lets the user pick images from the shared image store and delivers their file paths to a
 * caller's callback. start checks the limit, launches the screen for a result and turns the
 * returned intent into onSelected or onCancel. Inside, initView sets up the grid and the limit,
 * and initData asks for the read permission and loads paths on a worker thread only once it is
 * granted. Taps edit mSelected, the list that both the adapter's checkboxes and the title counter
 * read. returnSelected is the one exit that carries a result.
 */
package com.melnenix.liveai.demo.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.melnenix.base.BaseActivity;
import com.melnenix.base.BaseAdapter;
import com.melnenix.liveai.R;
import com.melnenix.liveai.app.AppActivity;
import com.melnenix.liveai.app.BaseListAdapter;
import com.melnenix.liveai.http.glide.GlideImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to a given number of images from the device's MediaStore images, shown newest first in a
 * grid, and hands the chosen file paths back through {@link ImageSelectCallback}. With one image to pick,
 * a tap returns it at once; otherwise taps toggle images and the title bar's right button returns them.
 */
public final class ImageSelectActivity extends AppActivity implements BaseAdapter.OnItemClickListener {

    private static final String INTENT_KEY_IN_MAX_SELECT = "maxSelect";
    private static final String INTENT_KEY_IN_HINT = "hint";
    private static final String INTENT_KEY_OUT_IMAGE_LIST = "imageList";

    public static void start(BaseActivity activity, ImageSelectCallback callback) {
        start(activity, 1, callback, null);
    }

    public static void start(BaseActivity activity, ImageSelectCallback callback, @Nullable String hint) {
        start(activity, 1, callback, hint);
    }

    /** @param hint why the app asks for access to the images, shown above the grid */
    public static void start(BaseActivity activity, int maxSelect, ImageSelectCallback callback, @Nullable String hint) {
        // A limit below one starts nothing, and the callback is never called.
        if (maxSelect < 1) {
            return;
        }
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect);
        intent.putExtra(INTENT_KEY_IN_HINT, hint);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (callback == null) {
                return;
            }
            ArrayList<String> list = data == null ? null : data.getStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST);
            // A back press, or any finish without returnSelected, leaves data null or the list
            // missing, so it counts as a cancel; an empty list does too.
            if (resultCode == RESULT_OK && list != null && !list.isEmpty()) {
                callback.onSelected(list);
            } else {
                callback.onCancel();
            }
        });
    }

    /** The chosen paths. Callers name the method three ways; each name hands on to the next, so one override is enough. */
    public interface ImageSelectCallback {

        default void onSelected(List<String> data) {
            onImagesSelected(data);
        }

        default void onImagesSelected(List<String> data) {
            onImageSelected(data);
        }

        default void onImageSelected(List<String> data) {}

        default void onCancel() {}
    }

    private int mMaxSelect = 1;
    private final ArrayList<String> mSelected = new ArrayList<>();
    private ImageSelectAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.image_select_activity;
    }

    @Override
    public void initView() {
        // Clamped to at least 1, so a zero or negative extra behaves as single pick; a missing
        // extra also means one image.
        mMaxSelect = Math.max(1, getInt(INTENT_KEY_IN_MAX_SELECT, 1));
        String hint = getString(INTENT_KEY_IN_HINT);
        TextView hintView = findViewById(R.id.hl_image_select_hint);
        hintView.setText(hint);
        hintView.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
        mAdapter = new ImageSelectAdapter();
        mAdapter.setOnItemClickListener(this);
        RecyclerView list = findViewById(R.id.rv_image_select_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(mAdapter);
        // Sets the counter to 0/N before anything is chosen; in single pick the title is left
        // alone.
        updateCount();
    }

    @Override
    public void initData() {
        // From Android 13 (TIRAMISU) images are read under READ_MEDIA_IMAGES instead of the broad
        // storage permission, so the permission asked for depends on the running version.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        XXPermissions.with(this).permission(permission).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                // Only one permission is asked for, so allGranted being false means nothing is
                // loaded and the grid stays empty.
                if (allGranted) {
                    loadImages();
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                toast(R.string.image_select_error);
            }
        });
    }

    /** Reads the image files' paths off the main thread, newest first, then shows them. */
    private void loadImages() {
        // The query and the per-row file checks touch storage, so they run on a worker thread;
        // only the finished list crosses back to the UI.
        new Thread(() -> {
            List<String> paths = new ArrayList<>();
            String[] projection = {MediaStore.Images.Media.DATA};
            // DATA holds each image's file path, SIZE > 0 drops zero-byte entries, and
            // DATE_MODIFIED DESC puts the newest first; try-with-resources closes the cursor and
            // skips the close when the query returns null.
            try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media.SIZE + " > 0", null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
                while (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows whose path is empty or no longer names a file are skipped, so every
                    // shown cell has a file to load.
                    if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                        paths.add(path);
                    }
                }
            }
            // post hands the list to the UI thread, where the adapter is changed.
            post(() -> mAdapter.setData(paths));
        }, "image-select").start();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        String path = mAdapter.getItem(position);
        // Single pick: the tap replaces any earlier choice and returns at once.
        if (mMaxSelect == 1) {
            mSelected.clear();
            mSelected.add(path);
            returnSelected();
            return;
        }
        // Multi pick toggles: a chosen path is removed, and a new one is added only while under
        // the limit. With a limit of 3 and 3 chosen, tapping a fourth shows the toast and changes
        // nothing, while tapping a chosen one drops the count to 2/3.
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= mMaxSelect) {
            toast(String.format(getString(R.string.image_select_max_hint), mMaxSelect));
            return;
        } else {
            mSelected.add(path);
        }
        // Only the tapped cell is rebound, since no other cell's checkbox changed.
        mAdapter.notifyItemChanged(position);
        updateCount();
    }

    @Override
    public void onRightClick(View view) {
        // Confirm does nothing until an image is chosen, so a returned list is never empty.
        if (!mSelected.isEmpty()) {
            returnSelected();
        }
    }

    private void updateCount() {
        if (getTitleBar() != null && mMaxSelect > 1) {
            getTitleBar().setRightTitle(getString(R.string.common_confirm) + " (" + mSelected.size() + "/" + mMaxSelect + ")");
        }
    }

    private void returnSelected() {
        // Paths go back in tap order, copied so later changes to mSelected can't reach the result;
        // start's callback reads them under the same key.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST, new ArrayList<>(mSelected)));
        finish();
    }

    private final class ImageSelectAdapter extends BaseListAdapter<String> {

        ImageSelectAdapter() {
            super(ImageSelectActivity.this);
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ImageViewHolder();
        }

        private final class ImageViewHolder extends BaseViewHolder {

            ImageViewHolder() {
                super(R.layout.image_select_item);
            }

            @Override
            public void onBindView(int position) {
                String path = getItem(position);
                GlideImageLoader.INSTANCE.loadImage(getContext(), findViewById(R.id.iv_image_select_image), path);
                CheckBox check = findViewById(R.id.cb_image_select_check);
                // Check state comes from mSelected on every bind, so a recycled cell never keeps a
                // stale tick.
                check.setChecked(mSelected.contains(path));
                check.setVisibility(mMaxSelect > 1 ? View.VISIBLE : View.GONE);
            }
        }
    }
}
