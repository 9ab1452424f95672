// Stand-in for Tencent TUIChat (com.tencent.qcloud.tuikit.tuichat): plays one audio file at a time and reports
// its end.
package com.tencent.qcloud.tuikit.tuichat.component.audio;

import android.media.MediaPlayer;

import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

public class AudioPlayer {
    private static final String TAG = "AudioPlayer";
    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private MediaPlayer player;
    private Callback playCallback;
    private String path;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    /** Stops what plays, then plays path; callback gets true at its end, false if it can't be played. */
    public void startPlay(String path, Callback callback) {
        stopPlay();
        this.path = path;
        this.playCallback = callback;
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(mp -> finish(mp, true));
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                finish(mp, false);
                return true;
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            TUIChatLog.w(TAG, "startPlay failed", e);
            finish(mediaPlayer, false);
        }
    }

    /** Stops playing without calling back. */
    public void stopPlay() {
        // TUIChat's player reports false to the waiting callback when stopped; this stub clears
        // the callback first, so a stopped or replaced play is never reported.
        if (player != null) {
            MediaPlayer mediaPlayer = player;
            player = null;
            playCallback = null;
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            mediaPlayer.release();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** The file last given to startPlay. */
    public String getPath() {
        return path;
    }

    private void finish(MediaPlayer mediaPlayer, boolean success) {
        if (player != mediaPlayer) {
            return;
        }
        Callback callback = playCallback;
        player = null;
        playCallback = null;
        mediaPlayer.release();
        if (callback != null) {
            callback.onCompletion(success);
        }
    }

    public interface Callback {
        void onCompletion(Boolean success);
    }
}
