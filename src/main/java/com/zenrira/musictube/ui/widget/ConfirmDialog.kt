/*
 * Shows a dialog that cannot be cancelled and has a single confirm button. Non-empty constructor
 * strings replace the layout's title, message and button text. Pressing confirm closes the dialog
 * and then runs the given action.
 */
package com.zenrira.musictube.ui.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.zenrira.musictube.R

class ConfirmDialog(
  context: Context,
  private val title: String = "",
  private val confirmText: String = "",
  private val message: String = "",
  private val action: () -> Unit = {}) :
  Dialog(context), View.OnClickListener {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Window features must be requested before setContentView below, or the framework throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    setCanceledOnTouchOutside(false)
    setCancelable(false)
    setContentView(R.layout.alert_dialog)
    // An empty title keeps whatever text the layout already defines.
    if (title.isNotEmpty()) {
      findViewById<TextView>(R.id.tvTitle).text = title
    }

    // An empty message hides the message view entirely, so it takes no space.
    if (message.isNotEmpty()) {
      findViewById<TextView>(R.id.tvMessage).visibility = View.VISIBLE
      findViewById<TextView>(R.id.tvMessage).text = message
    } else {
      findViewById<TextView>(R.id.tvMessage).visibility = View.GONE
    }

    if (confirmText.isNotEmpty()) {
      findViewById<Button>(R.id.btnConfirm).text = confirmText
    }
    findViewById<Button>(R.id.btnConfirm).setOnClickListener(this)
  }

  override fun onClick(view: View) {
    when (view.id) {
      R.id.btnConfirm -> {
        // Dismissing first means the action runs with the dialog already on its way out.
        dismiss()
        action()
      }
    }
  }
}
