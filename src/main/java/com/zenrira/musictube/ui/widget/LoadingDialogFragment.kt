/*
 * Shows a centered loading dialog whose spinner view rotates for as long as the fragment is
 * resumed. onCreateDialog builds the dialog and the animation and looks up the view. onResume
 * attaches the animation and onPause resets and detaches it, so the two stay paired.
 */
package com.zenrira.musictube.ui.widget

import android.app.Dialog
import android.app.DialogFragment
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.zenrira.musictube.R

class LoadingDialogFragment : DialogFragment() {
  private var loadingView: View? = null
  private var rotateAnimation: Animation? = null

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = Dialog(activity, R.style.DialogLoading)
    dialog.setContentView(R.layout.dialog_loading)
    dialog.setCanceledOnTouchOutside(false)
    dialog.window?.setGravity(Gravity.CENTER)

    // Rotating from 360 to 0 degrees about the view's own center (0.5, 0.5) turns it
    // counterclockwise. Repeating forever at 1000 ms per turn gives one revolution per second.
    rotateAnimation = RotateAnimation(
        360f, 0f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f).apply {
      repeatCount = Animation.INFINITE
      duration = 1000L
      interpolator = LinearInterpolator()
    }

    // If the layout lacks this id, loadingView stays null and the calls on it in onResume and
    // onPause do nothing.
    loadingView =
        dialog.window?.decorView?.findViewById<View>(R.id.mouse)
    return dialog
  }

  override fun onResume() {
    super.onResume()

    loadingView?.animation = rotateAnimation
  }

  override fun onPause() {
    super.onPause()
    rotateAnimation?.reset()
    loadingView?.clearAnimation()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    System.gc()
  }

}
