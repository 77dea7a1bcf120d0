/*
 * Shows a blocking confirm/cancel dialog that the user can only leave by pressing one of its two
 * buttons. An empty title or confirm text keeps whatever text the layout already has. Each button
 * dismisses the dialog and then runs its own callback, and both callbacks default to doing
 * nothing.
 */
package com.zenrira.musictube.ui.dialog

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

class ConfirmDialog(context: Context,
                    private val title: String = "",
                    private val confirmText: String="",
                    private val confirmAction: () -> Unit = {},
                    private val cancelAction: () -> Unit = {}) : Dialog(context), View.OnClickListener {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    apply {
      requestWindowFeature(Window.FEATURE_NO_TITLE)
      window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      // Together these block both outside taps and the back key, so neither callback can be
      // skipped by dismissing some other way.
      setCanceledOnTouchOutside(false)
      setCancelable(false)
      setContentView(R.layout.confirm_dialog)
      if (title != "") {
        findViewById<TextView>(R.id.tvTitle).text = title
      }
      if (confirmText != "") {
        findViewById<Button>(R.id.btnConfirm).text = confirmText
      }
      findViewById<Button>(R.id.btnConfirm).setOnClickListener(this@ConfirmDialog)
      findViewById<Button>(R.id.btnCancel).setOnClickListener(this@ConfirmDialog)
    }


  }

  // Views with any other id are ignored; dismissal precedes each callback.
  override fun onClick(v: View) {
    when (v.id) {
      R.id.btnConfirm -> {
        dismiss()
        confirmAction()
      }
      R.id.btnCancel -> {
        dismiss()
        cancelAction()
      }
    }
  }
}
