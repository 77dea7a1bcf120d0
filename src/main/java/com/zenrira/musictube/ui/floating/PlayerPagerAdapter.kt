/*
 * Supplies a ViewPager with three fixed pages: description, controller and playlist. The page
 * views are built by the caller and only attached here, so each view object also serves as its own
 * page key.
 */
package com.zenrira.musictube.ui.floating

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.viewpager.widget.PagerAdapter
import com.zenrira.musictube.ui.floating.widget.DescriptionView
import com.zenrira.musictube.ui.floating.widget.FloatingControllerView
import com.zenrira.musictube.ui.floating.widget.FloatingPlaylistView

class PlayerPagerAdapter(private val context: Context,
                         private val descriptionView: DescriptionView,
                         private val controllerView: FloatingControllerView,
                         private val playlistView: FloatingPlaylistView) : PagerAdapter() {
  /**
   * The key returned by instantiateItem is the view itself, so an equality check is enough.
   */
  override fun isViewFromObject(view: View, o: Any): Boolean {
    return view == o
  }

  @NonNull
  override fun instantiateItem(@NonNull container: ViewGroup, position: Int): Any {
    // Position 0 is the description, 1 is the controller, and anything else maps to the playlist,
    // which with a count of 3 means only position 2.
    val view = when (position) {
      0 -> {
        descriptionView
      }
      1 -> {
        controllerView
      }
      else -> {
        playlistView
      }
    }
    container.addView(view)
    return view
  }

  override fun getCount() = 3
}
