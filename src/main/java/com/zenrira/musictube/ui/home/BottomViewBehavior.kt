/*
 * Accepts only vertical nested scrolls and moves the bar by each scroll delta before the content
 * scrolls.
 */
package com.zenrira.musictube.ui.home

import android.content.Context
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

/*
 * Slides the bottom bar away while the content scrolls down, and back while it scrolls up.
 */
class BottomViewBehavior(context: Context) : CoordinatorLayout.Behavior<View>(context, null) {

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View,
                                     target: View, axes: Int, type: Int): Boolean =
        axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View,
                                   dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Clamped from 0 (fully shown) to the child's height (fully hidden). With a height of 56,
        // translationY 40 and dy 30, the sum 70 becomes 56. Because consumed is left untouched,
        // the content still scrolls by the full dy.
        child.translationY = (child.translationY + dy).coerceIn(0f, child.height.toFloat())
    }
}
