// Stand-in for the EasyHttp library (com.hjq.http): written for this app from its callers.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a url into a file on a background thread, with callbacks on the main thread. With
 * resumable transfer, the bytes already in the file are kept and only the rest is asked for.
 */
public final class DownloadRequest {

    private final LifecycleOwner mLifecycleOwner;
    private HttpMethod mMethod = HttpMethod.GET;
    private File mFile;
    private String mUrl;
    private boolean mResumable;
    private OnDownloadListener mListener;

    public DownloadRequest(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    public DownloadRequest method(HttpMethod method) {
        mMethod = method;
        return this;
    }

    public DownloadRequest file(File file) {
        mFile = file;
        return this;
    }

    public DownloadRequest url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadRequest resumableTransfer(boolean resumable) {
        mResumable = resumable;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Unlike the library's download request, this stub has no stop() and no md5 check of the
     * finished file.
     */
    public void start() {
        if (!HttpThreads.isAlive(mLifecycleOwner)) {
            return;
        }
        final File file = mFile;
        deliver(() -> mListener.onDownloadStart(file), true);
        HttpThreads.EXECUTOR.execute(() -> {
            try {
                download(file);
                deliver(() -> {
                    mListener.onDownloadSuccess(file);
                    mListener.onDownloadEnd(file);
                }, false);
            } catch (Throwable throwable) {
                deliver(() -> {
                    mListener.onDownloadFail(file, throwable);
                    mListener.onDownloadEnd(file);
                }, false);
            }
        });
    }

    private void deliver(Runnable block, boolean now) {
        Runnable guarded = () -> {
            if (mListener != null && HttpThreads.isAlive(mLifecycleOwner)) {
                block.run();
            }
        };
        if (now) {
            HttpThreads.runOnMain(guarded);
        } else {
            HttpThreads.mainHandler().post(guarded);
        }
    }

    private void download(File file) throws IOException {
        if (file == null || mUrl == null) {
            throw new IllegalArgumentException("The download needs a file and a url");
        }
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        OkHttpClient client = EasyConfig.isInitialized() ? EasyConfig.getInstance().getClient() : new OkHttpClient();
        long existing = mResumable && file.isFile() ? file.length() : 0;
        Request.Builder builder = new Request.Builder().url(mUrl)
                .method(mMethod.name(), mMethod == HttpMethod.GET ? null : RequestBody.create(new byte[0], null));
        if (existing > 0) {
            builder.header("Range", "bytes=" + existing + "-");
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            if (existing > 0 && response.code() == 416) {
                // The file already holds the whole resource.
                postProgress(file, 100);
                return;
            }
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            boolean append = existing > 0 && response.code() == 206;
            long done = append ? existing : 0;
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("Empty response body");
            }
            long length = body.contentLength();
            long total = length >= 0 ? done + length : -1;
            int lastProgress = -1;
            byte[] buffer = new byte[8192];
            try (InputStream input = body.byteStream(); OutputStream output = new FileOutputStream(file, append)) {
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        int progress = (int) (done * 100 / total);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            postProgress(file, progress);
                        }
                    }
                }
            }
            if (lastProgress != 100) {
                postProgress(file, 100);
            }
        }
    }

    private void postProgress(File file, int progress) {
        deliver(() -> mListener.onDownloadProgressChange(file, progress), false);
    }
}
