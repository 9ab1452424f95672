/*
 * Wraps a VideoView and an inflated control overlay, and acts as the VideoView's prepared,
 * completion and info listener and as the seek bar's listener. setDataSource shows the loading
 * animation. onPrepared hides it, sets up the bar's range and the total time, and starts the
 * progress loop, which reposts itself every 500 ms while the video plays. All control visibility
 * comes from updateControls, which combines the showing, enabled, locked and visible flags.
 * Showing the controls schedules a hide after 3 s, and each use of the play button or the seek bar
 * restarts that timer; removing a runnable before posting it keeps at most one of each queued.
 */
package com.melnenix.liveai.widget

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import androidx.core.view.ViewCompat
import com.airbnb.lottie.LottieAnimationView
import com.melnenix.liveai.R
import java.io.File
import java.util.Locale

/**
 * A video player: a VideoView with controls that a tap on the video shows for a few seconds
 * (a top bar with a back button, a play/pause button, a lock button and a progress bar). While
 * locked, a tap shows only the lock button. The end of the video is reported to the
 * PlayerListener.
 */
class PlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, SeekBar.OnSeekBarChangeListener {

    private val videoView: VideoView
    private val loadingView: LottieAnimationView
    private val topLayout: ViewGroup
    private val backView: ImageView
    private val controlView: ImageView
    private val lockView: ImageView
    private val bottomLayout: ViewGroup
    private val playTimeView: TextView
    private val progressView: SeekBar
    private val totalTimeView: TextView

    private var playerListener: PlayerListener? = null
    private var controlListener: OnClickListener? = null
    private var clickListener: OnClickListener? = null

    /**
     * Flags read by updateControls: controlsShowing says whether a tap has opened the controls,
     * and locked limits them to the lock button.
     */
    private var controlsEnabled = true
    private var lockEnabled = true
    private var backVisible = true
    private var lockVisible = true
    private var progressVisible = true
    private var controlsShowing = false
    private var locked = false
    /**
     * Set by onPrepared and cleared by setDataSource; until it is set, updateProgress does
     * nothing.
     */
    private var prepared = false

    private val hideControlsRunnable = Runnable { hideControls() }
    /**
     * Updates the bar and the time label, then posts itself again 500 ms later only while the
     * video plays; after a pause or the end it stops by itself.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            updateProgress()
            if (videoView.isPlaying) {
                postDelayed(this, 500)
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_player_view, this, true)
        videoView = ViewCompat.requireViewById<VideoView>(this, R.id.vv_player_view_video)
        loadingView = ViewCompat.requireViewById<LottieAnimationView>(this, R.id.lav_player_view_lottie)
        topLayout = ViewCompat.requireViewById<ViewGroup>(this, R.id.ll_player_view_top)
        backView = ViewCompat.requireViewById<ImageView>(this, R.id.iv_player_view_left)
        controlView = ViewCompat.requireViewById<ImageView>(this, R.id.iv_player_view_control)
        lockView = ViewCompat.requireViewById<ImageView>(this, R.id.iv_player_view_lock)
        bottomLayout = ViewCompat.requireViewById<ViewGroup>(this, R.id.ll_player_view_bottom)
        playTimeView = ViewCompat.requireViewById<TextView>(this, R.id.tv_player_view_play_time)
        progressView = ViewCompat.requireViewById<SeekBar>(this, R.id.sb_player_view_progress)
        totalTimeView = ViewCompat.requireViewById<TextView>(this, R.id.tv_player_view_total_time)

        videoView.setOnPreparedListener(this)
        videoView.setOnCompletionListener(this)
        videoView.setOnInfoListener(this)
        progressView.setOnSeekBarChangeListener(this)
        // controlListener is told of each control tap after the view has handled it.
        backView.setOnClickListener { controlListener?.onClick(it) }
        controlView.setOnClickListener {
            if (videoView.isPlaying) pause() else play()
            controlListener?.onClick(it)
            // Using the play button keeps the controls up for another 3 s.
            scheduleHideControls()
        }
        lockView.setOnClickListener {
            // Locking hides every control, the lock button too, so the next tap on the video shows
            // only the lock button; unlocking shows all controls again.
            locked = !locked
            lockView.setImageResource(if (locked) R.drawable.video_lock_close_ic else R.drawable.video_lock_open_ic)
            if (locked) hideControls() else showControls()
            controlListener?.onClick(it)
        }
        setOnClickListener {
            // With controlsEnabled false, showControls returns at once, but clickListener is still
            // called.
            if (controlsShowing) hideControls() else showControls()
            clickListener?.onClick(it)
        }
    }

    fun setPlayerListener(listener: PlayerListener?) {
        playerListener = listener
    }

    /** Told of taps on the controls: back, play/pause and lock. */
    fun setControlListener(listener: OnClickListener?) {
        controlListener = listener
    }

    /** Told of taps on the video itself. */
    fun setClickListener(listener: OnClickListener?) {
        clickListener = listener
    }

    /** A path or a URI (file://, android.resource://, http(s)://) of the video. */
    fun setDataSource(path: String) {
        // A new source counts as unprepared until its onPrepared, so the bar and time label stay
        // still meanwhile.
        prepared = false
        loadingView.visibility = View.VISIBLE
        loadingView.playAnimation()
        videoView.setVideoPath(path)
    }

    fun setVideoFile(file: File) {
        setDataSource(file.absolutePath)
    }

    fun setVideoUrl(url: String) {
        setDataSource(url)
    }

    /** false: taps on the video show no controls. */
    fun setControlsEnabled(enabled: Boolean) {
        controlsEnabled = enabled
        if (!enabled) hideControls()
    }

    /** false: no lock button, and the player is unlocked. */
    fun setLockEnabled(enabled: Boolean) {
        lockEnabled = enabled
        // With no lock button a locked player could not be unlocked, so disabling the lock also
        // unlocks it.
        if (!enabled) locked = false
        updateControls()
    }

    fun setBackVisible(visible: Boolean) {
        backVisible = visible
        updateControls()
    }

    fun setLockVisible(visible: Boolean) {
        lockVisible = visible
        updateControls()
    }

    fun setProgressVisible(visible: Boolean) {
        progressVisible = visible
        updateControls()
    }

    fun play() {
        videoView.start()
        controlView.setImageResource(android.R.drawable.ic_media_pause)
        // Removing first keeps a single progress loop when play is called while one is already
        // queued.
        removeCallbacks(progressRunnable)
        post(progressRunnable)
    }

    fun pause() {
        videoView.pause()
        controlView.setImageResource(android.R.drawable.ic_media_play)
        // Stops the loop at once instead of waiting for its next check of isPlaying.
        removeCallbacks(progressRunnable)
    }

    fun seekTo(position: Int) {
        videoView.seekTo(position)
        // Sets the bar and label from the player's position at once, without waiting for the loop.
        updateProgress()
    }

    fun isPlaying(): Boolean = videoView.isPlaying

    override fun onPrepared(player: MediaPlayer) {
        prepared = true
        hideLoading()
        // The bar works in milliseconds: its max is the duration, and its progress is the current
        // position.
        progressView.max = videoView.duration
        totalTimeView.text = formatTime(videoView.duration)
        updateProgress()
        // Started even before play; if the video is not playing, the loop runs once and stops.
        removeCallbacks(progressRunnable)
        post(progressRunnable)
    }

    override fun onCompletion(player: MediaPlayer) {
        removeCallbacks(progressRunnable)
        controlView.setImageResource(android.R.drawable.ic_media_play)
        updateProgress()
        playerListener?.onPlayEnd(this)
    }

    override fun onInfo(player: MediaPlayer, what: Int, extra: Int): Boolean {
        when (what) {
            MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                loadingView.visibility = View.VISIBLE
                loadingView.playAnimation()
            }
            MediaPlayer.MEDIA_INFO_BUFFERING_END, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> hideLoading()
        }
        // Returns false, so the event is not reported as handled.
        return false
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Only drags update the label here; during playback updateProgress sets both the bar and
        // the label.
        if (fromUser) {
            playTimeView.text = formatTime(progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        // While the thumb is dragged, the controls must stay up and the loop must not move the
        // thumb back to the playing position.
        removeCallbacks(hideControlsRunnable)
        removeCallbacks(progressRunnable)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // Seeks to where the thumb was dropped, then restarts the loop and the 3 s timer that were
        // stopped when the drag began.
        seekTo(seekBar.progress)
        removeCallbacks(progressRunnable)
        post(progressRunnable)
        scheduleHideControls()
    }

    private fun hideLoading() {
        loadingView.cancelAnimation()
        loadingView.visibility = View.GONE
    }

    private fun showControls() {
        if (!controlsEnabled) return
        controlsShowing = true
        updateControls()
        scheduleHideControls()
    }

    private fun hideControls() {
        removeCallbacks(hideControlsRunnable)
        controlsShowing = false
        updateControls()
    }

    private fun scheduleHideControls() {
        removeCallbacks(hideControlsRunnable)
        postDelayed(hideControlsRunnable, 3000)
    }

    private fun updateControls() {
        // Example: showing and locked gives open false, so only the lock button can be visible,
        // and only if lockEnabled and lockVisible. Showing and unlocked shows the top bar, the
        // play button and, if progressVisible, the bottom bar.
        val showing = controlsShowing && controlsEnabled
        val open = showing && !locked
        topLayout.visibility = if (open) View.VISIBLE else View.INVISIBLE
        backView.visibility = if (backVisible) View.VISIBLE else View.INVISIBLE
        controlView.visibility = if (open) View.VISIBLE else View.INVISIBLE
        bottomLayout.visibility = if (open && progressVisible) View.VISIBLE else View.INVISIBLE
        lockView.visibility = if (showing && lockEnabled && lockVisible) View.VISIBLE else View.INVISIBLE
    }

    private fun updateProgress() {
        if (!prepared) return
        val position = videoView.currentPosition
        progressView.progress = position
        playTimeView.text = formatTime(position)
    }

    private fun formatTime(ms: Int): String {
        // Example: 125000 ms gives 125 s, shown as 02:05. Negative values show 00:00, and minutes
        // do not roll over into hours, so 3725000 ms shows 62:05.
        val seconds = ms.coerceAtLeast(0) / 1000
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(progressRunnable)
        removeCallbacks(hideControlsRunnable)
        loadingView.cancelAnimation()
        // Leaving the window stops both loops and the loading animation and ends playback through
        // stopPlayback.
        videoView.stopPlayback()
        super.onDetachedFromWindow()
    }

    interface PlayerListener {
        /** The video played to its end. */
        fun onPlayEnd(player: PlayerView)
    }
}
