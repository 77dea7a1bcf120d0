/*
 * A ViewPager whose swiping can be switched off. When paging is disabled, both touch handlers
 * return false without calling super, so the pager neither intercepts nor consumes drags and stays
 * on its current page.
 */
package com.zenrira.musictube.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class SwipableViewPager : ViewPager {

  /**
   * Paging is enabled by default.
   */
  private var pagingEnabled = true

  constructor(context: Context): super(context)

  constructor(context: Context, attrs: AttributeSet): super(context, attrs)

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(ev: MotionEvent): Boolean {
    return this.pagingEnabled && super.onTouchEvent(ev)

  }
  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    // The && short-circuits, so super never sees the event while paging is disabled and child
    // views keep getting it.
    return this.pagingEnabled && super.onInterceptTouchEvent(ev)
  }

  fun setPagingEnabled(enabled: Boolean) {
    this.pagingEnabled = enabled
  }


}
