/*
 * A control bar for a floating YouTube player. Its buttons send shuffle, repeat, previous and next
 * to PlaybackQueue, and play/pause goes to the player. setYoutubePlayer must be called first:
 * before that the player reference is null, so play, pause and seek do nothing. The view registers
 * itself as the player's listener. Player callbacks then set the duration, the buffered amount,
 * the seek position and the play icon, and an ENDED state advances the queue. The seek bar follows
 * onCurrentSecond except while the user is dragging it, or while a seek made during playback has
 * not yet reached its target.
 */
package com.zenrira.musictube.ui.floating.widget

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.utils.Utils
import com.zenrira.musictube.R
import com.zenrira.musictube.data.db.entity.Song
import com.zenrira.musictube.domain.local.PlaybackQueue
import com.zenrira.musictube.domain.remote.pojo.common.RepeatType
import com.zenrira.musictube.domain.signal.LoadingRelay
import com.zenrira.musictube.utils.StringFormatter

import org.joda.time.format.ISOPeriodFormat

class FloatingControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener,
    YouTubePlayerListener {

    private var youTubePlayer: YouTubePlayer? = null
    private var song: Song? = null
    /**
     * Mirrors the last PLAYING/PAUSED/ENDED state reported by the player. Clicks never set it
     * directly.
     */
    private var playing = false
    /**
     * True from touch start to touch release on the seek bar, so player ticks do not move the
     * thumb under the finger.
     */
    private var seeking = false
    /**
     * A seek target in seconds that player ticks must reach before the bar follows them again. -1
     * means no target is pending.
     */
    private var pendingProgress = -1

    init {
        inflate(context, R.layout.floating_controller_layout, this)
        findViewById<ImageView>(R.id.btnShuffle).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnRepeat).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnPrev).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnPlay).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnNext).setOnClickListener(this)

        findViewById<SeekBar>(R.id.sbProgress).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Runs for user drags and for programmatic updates alike, so the elapsed-time
                // label always matches the thumb.
                findViewById<TextView>(R.id.tvProcessedTime).text = Utils.formatTime(progress.toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                seeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Pairs with the false that ProgressTouchListener sends on touch-down.
                LoadingRelay.accept(true)
                if (playing) {
                    // A target is only held while playing. Old-position ticks keep arriving until
                    // the seek lands, and without the hold they would pull the thumb back.
                    pendingProgress = seekBar.progress
                }
                youTubePlayer?.seekTo(seekBar.progress.toFloat())
                seeking = false
            }

        })
        // drawable for seekBar
        (findViewById<SeekBar>(R.id.sbProgress).progressDrawable as LayerDrawable).run {
            // Index 2 gets the solid accent, index 0 the grey track and index 1 the translucent
            // accent. Which bar each index paints depends on the layer order of the seek bar's
            // progress drawable.
            getDrawable(2).setColorFilter(
                ContextCompat.getColor(context, R.color.dustOrange),
                PorterDuff.Mode.SRC_ATOP
            )
            getDrawable(0).setColorFilter(
                ContextCompat.getColor(context, R.color.greySbBackground),
                PorterDuff.Mode.SRC_ATOP
            )
            getDrawable(1).setColorFilter(
                ContextCompat.getColor(context, R.color.dustOrangeAlpha),
                PorterDuff.Mode.SRC_ATOP
            )
        }
        // report touch-down on the seek bar
        findViewById<SeekBar>(R.id.sbProgress).setOnTouchListener(
            ProgressTouchListener
        )
        // The icons start from the queue's current state, since the view may be created after
        // shuffle or repeat were changed.
        setShuffleStatus(PlaybackQueue.isShuffle)
        setRepeatType(PlaybackQueue.repeatType)
    }

    /**
     * Chooses the action from the last reported state. The icon changes only when the player's
     * onStateChange arrives.
     */
    private fun togglePlayPause() {
        if (playing) {
            youTubePlayer?.pause()
        } else {
            youTubePlayer?.play()
        }
    }

    fun setYoutubePlayer(ytPlayer: YouTubePlayer) {
        this.youTubePlayer = ytPlayer
        // From here on, player callbacks drive this view.
        this.youTubePlayer?.addListener(this)
    }

    /**
     * Parses the ISO-8601 duration, so "PT3M20S" gives 200 seconds. onVideoDuration later
     * overwrites this label, and resetProgress clears it.
     */
    fun bindSong(song: Song) {
        this.song = song
        findViewById<TextView>(R.id.tvTitle).text = song.title
        val duration = ISOPeriodFormat.standard().parsePeriod(song.duration)

        findViewById<TextView>(R.id.tvDuration).text =
                StringFormatter.formatSeconds(duration.toStandardSeconds().seconds)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnShuffle -> {
                // Shuffle and repeat show the value the queue returns after the change, so the
                // icon matches the queue's state.
                setShuffleStatus(PlaybackQueue.toggleShuffle())
            }
            R.id.btnRepeat -> {
                setRepeatType(PlaybackQueue.cycleRepeatType())
            }
            R.id.btnPrev -> {
                PlaybackQueue.previous()
            }
            R.id.btnPlay -> {
                togglePlayPause()
            }
            R.id.btnNext -> {
                PlaybackQueue.next(true)
            }
        }
    }

    fun setShuffleStatus(shuffle: Boolean) {
        val resId = if (shuffle) R.drawable.ic_shuffle_on else R.drawable.ic_shuffle_off
        findViewById<ImageView>(R.id.btnShuffle).setImageResource(resId)
    }

    private fun setRepeatType(repeatType: RepeatType) {
        val resId = when (repeatType) {
            RepeatType.REPEAT_ALL -> R.drawable.ic_repeat_all
            RepeatType.REPEAT_ONE -> R.drawable.ic_repeat_one
            else -> R.drawable.ic_repeat_normal
        }
        findViewById<ImageView>(R.id.btnRepeat).setImageResource(resId)
    }

    private fun updatePlayButton(play: Boolean) {
        // The button shows the pause icon while playing and the play icon otherwise.
        val resId = if (play) R.drawable.ic_pause_button else R.drawable.ic_play_button
        findViewById<ImageView>(R.id.btnPlay).setImageResource(resId)
    }

    /**
     * Sets the thumb from outside the player callbacks, for example to restore a saved position.
     */
    fun setProgress(progress: Int) {
        findViewById<SeekBar>(R.id.sbProgress).progress = progress
    }

    override fun onApiChange() {
    }

    override fun onCurrentSecond(second: Float) {
        if (seeking) {
            return
        }
        // The comparison uses formatted times, so any tick inside the target's displayed second
        // counts as arrived. For example, after dragging to 95 a tick at 40.2 gives "0:40" against
        // "1:35" and is skipped, while a tick at 95.6 clears the hold. A target of 0 never holds,
        // because it is not above 0.
        if (pendingProgress > 0
            && Utils.formatTime(second) != Utils.formatTime(pendingProgress.toFloat())
        ) {
            return
        }
        // no pending seek, or the player has reached it: follow the player again
        pendingProgress = -1
        // The fractional part of the second is dropped. Seek bar units are whole seconds, the same
        // as max in onVideoDuration.
        findViewById<SeekBar>(R.id.sbProgress).progress = second.toInt()
    }

    override fun onError(error: PlayerConstants.PlayerError) = Unit

    override fun onPlaybackQualityChange(playbackQuality: PlayerConstants.PlaybackQuality) = Unit

    override fun onPlaybackRateChange(playbackRate: PlayerConstants.PlaybackRate) = Unit

    override fun onReady() = Unit

    override fun onStateChange(state: PlayerConstants.PlayerState) {
        // Any state change, including a buffering or cued state, drops the pending seek hold.
        pendingProgress = -1
        handlePlayerState(state)
    }

    private fun handlePlayerState(state: PlayerConstants.PlayerState) {
        when (state) {
            PlayerConstants.PlayerState.UNSTARTED -> {
                // A new video has not started yet, so the bar is emptied until onVideoDuration
                // supplies a length.
                resetProgress()
            }
            PlayerConstants.PlayerState.ENDED -> {
                playing = false
                // The playing flag is cleared before the queue moves on, so the play icon shows
                // until the next video reports PLAYING.
                PlaybackQueue.next()
            }
            PlayerConstants.PlayerState.PLAYING -> {
                playing = true
            }
            PlayerConstants.PlayerState.PAUSED -> {
                playing = false
            }
            else -> {
            }
        }
        // Runs after every state. For states that the when ignores, the icon is simply redrawn
        // from the unchanged flag.
        updatePlayButton(playing)
    }

    private fun resetProgress() {
        findViewById<SeekBar>(R.id.sbProgress).progress = 0
        // With max 0, buffered progress also computes to 0 until a new duration arrives.
        findViewById<SeekBar>(R.id.sbProgress).max = 0
        findViewById<TextView>(R.id.tvDuration).text = ""
    }

    /**
     * The player's duration replaces the value parsed in bindSong, and sets the seek bar range in
     * whole seconds.
     */
    override fun onVideoDuration(duration: Float) {
        findViewById<TextView>(R.id.tvDuration).text = Utils.formatTime(duration)
        findViewById<SeekBar>(R.id.sbProgress).max = duration.toInt()
    }

    override fun onVideoLoadedFraction(loadedFraction: Float) {
        // The fraction is scaled to the bar's range. For example, 0.5 loaded with max 200 gives
        // 100. After resetProgress, max is 0, so the result is 0.
        findViewById<SeekBar>(R.id.sbProgress).secondaryProgress =
                (loadedFraction * findViewById<SeekBar>(R.id.sbProgress).max).toInt()
    }

    fun getProgress(): Int {
        return findViewById<SeekBar>(R.id.sbProgress).progress
    }

    override fun onVideoId(videoId: String) = Unit
}
