/*
 * Plays audio files through one shared MediaPlayer, either a single looping file via startPlay or
 * an ordered list set by setMusicList and started by startPlayList, with playNext and playPrevious
 * wrapping around that list. Both paths release any current player, pick the audio stream and
 * AudioManager mode from the chat config's speaker setting, prepare synchronously, start, then
 * apply the stored volume. Player, path, callback, index, pause position and mode flags are fields
 * of the single instance from getInstance, shared by every method. In list mode each track end or
 * failure goes to the callback and then on to the next entry.
 */
package com.tencent.qcloud.tuikit.tuichat.component.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.melnenix.liveai.R;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

import java.util.List;

public class MusicsPlayer {
    private static final String TAG = MusicsPlayer.class.getSimpleName();
    private static MusicsPlayer sInstance = new MusicsPlayer();
    private MediaPlayer mPlayer;
    private String      mAudioPath;
    /**
     * Kept across players, so a level set while nothing plays is applied to the next player after
     * it starts.
     */
    private float       mVolume = 0.3f;

    private List<String> mMusicList;
    /**
     * Position in mMusicList of the track last chosen by playMusicAtIndex, the base from which
     * playNext and playPrevious step.
     */
    private int          mCurrentIndex = 0;
    private Callback     mPlayCallback;
    /** Tracks that failed one after another; once all of them have, the list stops instead of trying again. */
    private int          mFailedInARow = 0;

    private boolean isPaused        = false;
    /**
     * Milliseconds read by pausePlay, which resumePlay seeks back to in list mode.
     */
    private int     mPausedPosition = 0;

    private boolean isPlaylistMode = false;

    private MusicsPlayer() {}

    public static MusicsPlayer getInstance() {
        return sInstance;
    }

    public void startPlay(String path, final Callback callback) {
        // Releases any earlier player first, so only one MediaPlayer holds the audio at a time.
        stopInternalPlay();
        isPlaylistMode = false;
        mAudioPath = path;
        mPlayCallback = callback;
        setSpeakerMode();
        try {
            mPlayer = new MediaPlayer();

            // With speaker mode the music stream is used, otherwise the voice call stream,
            // matching the mode set by setSpeakerMode just above.
            boolean useSpeaker = TUIChatConfigs.getGeneralConfig().isEnableSoundMessageSpeakerMode();
            if (useSpeaker) {
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                mPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            }

            mPlayer.setDataSource(path);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopInternalPlay();
                    onPlayCompleted(true);
                }
            });

            // With looping on, the file repeats until stopPlay or another start replaces the
            // player.
            mPlayer.setLooping(true);
            mPlayer.prepare();
            mPlayer.start();
            setVolume(mVolume);
        } catch (Exception e) {
            TUIChatLog.w(TAG, "startPlay failed", e);
            ToastUtil.toastLongMessage(TUIChatService.getAppContext().getString(R.string.play_error_tip));
            // On failure the callback receives false and the audio mode returns to normal.
            stopInternalPlay();
            onPlayCompleted(false);
        }
    }

    /**
     * Callers release the player before calling this, so nulling it here drops only the reference.
     */
    private void onPlayCompleted(boolean success) {
        if (mPlayCallback != null) {
            mPlayCallback.onCompletion(success);
        }

        resetSpeakerMode();
        mPlayer = null;
    }

    private void stopInternalPlay() {
        if (mPlayer == null) {
            return;
        }

        mPlayer.release();
        mPlayer = null;
    }

    public void stopPlay() {
        stopInternalPlay();
        // The callback is told false even if nothing was playing, and is cleared afterwards so
        // later track ends do not reach it.
        onPlayCompleted(false);
        mPlayCallback = null;

        // 重置暂停状态
        isPaused = false;
        mPausedPosition = 0;
        isPlaylistMode = false;
    }

    public void setVolume(float level) {
        mVolume = level;

        if (mPlayer == null) {
            return;
        }

        // Same level for left and right channels, on the MediaPlayer scale from 0 to 1.
        mPlayer.setVolume(level, level);
    }

    public String getPath() {
        return mAudioPath;
    }

    public MediaPlayer getPlayer() {
        return mPlayer;
    }

    public void setSpeakerMode() {
        boolean useSpeaker = TUIChatConfigs.getGeneralConfig().isEnableSoundMessageSpeakerMode();
        AudioManager manager = (AudioManager) TUIChatService.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        if (useSpeaker) {
            manager.setMode(AudioManager.MODE_NORMAL);
            manager.setSpeakerphoneOn(true);
        } else {
            // Without speaker mode, communication mode with the speakerphone off routes sound to
            // the earpiece.
            manager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            manager.setSpeakerphoneOn(false);
        }
    }

    public void resetSpeakerMode() {
        AudioManager manager = (AudioManager) TUIChatService.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        manager.setMode(AudioManager.MODE_NORMAL);
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public interface Callback {
        void onCompletion(Boolean success);
    }

    /**
     * Only the index (and the count of failed tracks) is reset; the current player and pause state are left as they are.
     */
    public void setMusicList(List<String> musicList) {
        mMusicList = musicList;
        mCurrentIndex = 0;
        mFailedInARow = 0;
    }

    /**
     * An empty or unset list returns without storing the callback or entering list mode.
     */
    public void startPlayList(Callback callback) {
        if (mMusicList == null || mMusicList.isEmpty()) {
            return;
        }

        isPlaylistMode = true;

        // 如果之前是暂停状态，继续播放
        if (isPaused) {
            // Resuming keeps the callback stored earlier; the one passed here is used only when a
            // track is started.
            resumePlay();
        } else {
            // 正常开始播放
            playMusicAtIndex(mCurrentIndex, callback);
        }
    }

    public void pausePlay() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            isPaused = true;
            // Read after pause, so the saved position is where playback actually stopped.
            mPausedPosition = mPlayer.getCurrentPosition();
        }
    }

    public void resumePlay() {
        if (mPlayer == null || mPlayer.isPlaying()) {
            return;
        }

        // A pause recorded outside list mode takes the plain start path below, which resumes from
        // where the player stopped, without a seek.
        if (isPlaylistMode && isPaused) {
            try {
                mPlayer.seekTo(mPausedPosition);
                mPlayer.start();
                setSpeakerMode();
                isPaused = false;
                mPausedPosition = 0;
            } catch (Exception e) {
                TUIChatLog.w(TAG, "resumePlay failed", e);
            }
        } else {
            mPlayer.start();
            setSpeakerMode();
        }
    }

    public void playNext() {
        if (mMusicList == null || mMusicList.isEmpty()) {
            return;
        }

        // Wraps past the end; with 3 tracks and index 2 this gives (2 + 1) % 3 = 0.
        int nextIndex = (mCurrentIndex + 1) % mMusicList.size();
        playMusicAtIndex(nextIndex, mPlayCallback);
    }

    public void playPrevious() {
        if (mMusicList == null || mMusicList.isEmpty()) {
            return;
        }

        // Adding the size keeps the value non-negative; with 3 tracks and index 0 this gives (0 -
        // 1 + 3) % 3 = 2.
        int prevIndex = (mCurrentIndex - 1 + mMusicList.size()) % mMusicList.size();
        playMusicAtIndex(prevIndex, mPlayCallback);
    }

    private void playMusicAtIndex(int index, final Callback callback) {
        // An index past the end leaves the current player and index untouched.
        if (mMusicList == null || index >= mMusicList.size()) {
            return;
        }

        // Index, path and callback are stored before playing, so a failure below still advances
        // from this entry.
        mCurrentIndex = index;
        String path = mMusicList.get(index);
        mAudioPath = path;
        mPlayCallback = callback;
        stopInternalPlay();
        setSpeakerMode();

        try {
            mPlayer = new MediaPlayer();

            boolean useSpeaker = TUIChatConfigs.getGeneralConfig().isEnableSoundMessageSpeakerMode();
            if (useSpeaker) {
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                mPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            }

            mPlayer.setDataSource(path);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopInternalPlay();
                    onPlaylistCompleted(true);
                }
            });

            // Looping is off so the completion listener fires and moves the list on.
            mPlayer.setLooping(false);
            mPlayer.prepare();
            mPlayer.start();
            setVolume(mVolume);

        } catch (Exception e) {
            TUIChatLog.w(TAG, "playMusicAtIndex failed", e);
            ToastUtil.toastLongMessage(TUIChatService.getAppContext().getString(R.string.play_error_tip));
            stopInternalPlay();
            // Calls playNext synchronously from this catch, so a run of failing tracks nests one
            // call per failed entry.
            onPlaylistCompleted(false);
        }
    }

    /**
     * Also runs after a failed track, so playback moves on to the next entry, until every entry has failed.
     */
    private void onPlaylistCompleted(boolean success) {
        if (mPlayCallback != null) {
            mPlayCallback.onCompletion(success);
        }

        // A success resets the count, so a list with any playable track keeps cycling. With 3
        // tracks that all fail, the counts reach 1, 2 and 3, and the third failure stops the list.
        mFailedInARow = success ? 0 : mFailedInARow + 1;
        // 自动播放下一首
        if (mMusicList != null && mFailedInARow < mMusicList.size()) {
            playNext();
        }
    }

    public boolean isPlaylistMode() {
        return isPlaylistMode;
    }

    public List<String> getMusicList() {
        return mMusicList;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }
}
