/*
 * Opens a full-screen view of one image and closes it on any tap. start, or its alias preview,
 * puts the path into the launching intent under the image key. initData reads the path back and
 * hands it to the Glide loader. The click listener registered in initView finishes the screen.
 */
package com.melnenix.liveai.demo.activity;

import android.content.Context;
import android.content.Intent;

import com.melnenix.liveai.R;
import com.melnenix.liveai.app.AppActivity;
import com.melnenix.liveai.http.glide.GlideImageLoader;

/** Shows one image (a file path or a URL) on its own screen; a tap on it closes the screen. */
public final class ImagePreviewActivity extends AppActivity {

    private static final String INTENT_KEY_IN_IMAGE = "image";

    public static void start(Context context, String path) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(INTENT_KEY_IN_IMAGE, path);
        // A context that is not an Activity has no task to join, so Android refuses to start the
        // screen unless NEW_TASK is set.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The name one caller uses for {@link #start}. */
    public static void preview(Context context, String path) {
        start(context, path);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_preview_activity;
    }

    @Override
    public void initView() {
        setOnClickListener(R.id.iv_image);
    }

    @Override
    public void initData() {
        GlideImageLoader.INSTANCE.loadImage(this, findViewById(R.id.iv_image), getString(INTENT_KEY_IN_IMAGE));
    }

    @Override
    public void onClick(android.view.View view) {
        finish();
    }
}
