/*
 * Inflates a screen holding a YouTube player view and initializes it with a singleton listener.
 * Once initialization succeeds, that listener adds a player listener that loads one fixed video
 * from position zero when the player reports ready.
 */
package com.zenrira.musictube.ui.test

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener
import com.zenrira.musictube.R

class TestActivity : AppCompatActivity(), View.OnClickListener {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_test)

    val youTubePlayerView = findViewById<YouTubePlayerView>(R.id.ytPlayerView)
    youTubePlayerView.initialize(PlayerInitListener, true)
  }

  override fun onClick(v: View?) {

  }

  /**
   * Declared as an object, so it keeps no reference to the activity instance.
   */
  private object PlayerInitListener : YouTubePlayerInitListener {
    override fun onInitSuccess(youTubePlayer: YouTubePlayer) {
      youTubePlayer.addListener(object : AbstractYouTubePlayerListener() {
        // The video is loaded inside onReady, not directly in onInitSuccess, so the command is
        // only sent once the player says it is ready.
        override fun onReady() {
          youTubePlayer.loadVideo("qx5GoahJKX0", 0f)
        }
      })
    }
  }
}
