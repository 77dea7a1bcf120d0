/*
 * A seek-bar touch listener that sends false to LoadingRelay on every touch-down. It returns
 * false, so the seek bar still handles the touch itself.
 */
package com.zenrira.musictube.ui.floating.widget

import android.view.MotionEvent
import android.view.View

import com.zenrira.musictube.domain.signal.LoadingRelay

object ProgressTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            LoadingRelay.accept(false)
        }
        return false
    }
}
