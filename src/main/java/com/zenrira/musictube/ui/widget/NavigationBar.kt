/*
 * Builds a header bar by inflating a layout into this RelativeLayout. Every constructor calls
 * setupViews, so clicks on the back image, action text and action image are wired on all creation
 * paths. Those clicks are forwarded to a NavigationClickListener. Until setNavigationOnClick is
 * called, clicks are ignored. The remaining methods change the title, icons, action text and
 * background of the inflated children.
 */
package com.zenrira.musictube.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenrira.musictube.R
import com.zenrira.musictube.utils.NavigationClickListener

class NavigationBar : RelativeLayout, View.OnClickListener {

  private var navigationOnClick: NavigationClickListener? = null

  constructor(context: Context) : super(context) {
    setupViews()
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    setupViews()
  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    setupViews()
  }

  private fun setupViews() {
    // Inflated without a parent and then added explicitly, so the bar fills the width and wraps
    // its height.
    val view = View.inflate(context, R.layout.navigation_bar, null)
    if (view != null) {
      addView(view, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
      // The inner layout starts transparent until setBackgroundColor is called.
      findViewById<RelativeLayout>(R.id.rlNvBarMain).setBackgroundColor(resources.getColor(R.color.transparent))

      findViewById<ImageView>(R.id.imgBack).setOnClickListener(this)
      findViewById<TextView>(R.id.tvAction).setOnClickListener(this)
      findViewById<ImageView>(R.id.btnAction).setOnClickListener(this)
    }
  }

  override fun onClick(v: View) {
    when (v.id) {
      R.id.imgBack -> {
        if (navigationOnClick != null) {
          navigationOnClick!!.onBackClick()
        }
      }
      // The action text and the action image both lead to the same callback.
      R.id.tvAction, R.id.btnAction -> if (navigationOnClick != null) {
        navigationOnClick!!.onActionClick()
      }
      else -> {
        // nothing
      }
    }
  }

  fun setNavigationOnClick(navigationOnClick: NavigationClickListener) {
    this.navigationOnClick = navigationOnClick
  }

  fun setIconBack(resId: Int) {
    findViewById<ImageView>(R.id.imgBack).setImageResource(resId)
  }

  fun setButtonActionImage(resId: Int) {
    findViewById<ImageView>(R.id.btnAction).setImageResource(resId)
    // Setting an image also makes the button visible.
    findViewById<ImageView>(R.id.btnAction).visibility = View.VISIBLE
  }

  fun setTitle(title: String) {
    findViewById<TextView>(R.id.tvTitle).text = title
  }

  fun setTextAction(text: String) {
    findViewById<TextView>(R.id.tvAction).text = text
  }

  /**
   * Overridden so the color goes to the inner layout rather than to this outer view.
   */
  override fun setBackgroundColor(color: Int) {
    findViewById<RelativeLayout>(R.id.rlNvBarMain).setBackgroundColor(color)
  }

  fun hideBackButton() {
    // INVISIBLE keeps the button's space in the layout, so the other children do not move.
    findViewById<ImageView>(R.id.imgBack).visibility = View.INVISIBLE
  }
}
