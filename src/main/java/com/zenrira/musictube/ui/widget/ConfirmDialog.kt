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
import com.zenrira.musictube.R.id as ViewIds

class ConfirmDialog(
  context: Context,
  private val title: String = "",
  private val confirmText: String = "",
  private val message: String = "",
  private val action: () -> Unit = {}) :
  Dialog(context), View.OnClickListener {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    setCanceledOnTouchOutside(false)
    setCancelable(false)
    setContentView(R.layout.alert_dialog)
    if (title.isNotEmpty()) {
      findViewById<TextView>(ViewIds.tvTitle).text = title
    }

    if (message.isNotEmpty()) {
      findViewById<TextView>(ViewIds.tvMessage).visibility = View.VISIBLE
      findViewById<TextView>(ViewIds.tvMessage).text = message
    } else {
      findViewById<TextView>(ViewIds.tvMessage).visibility = View.GONE
    }

    if (confirmText.isNotEmpty()) {
      findViewById<Button>(ViewIds.btnConfirm).text = confirmText
    }
    findViewById<Button>(ViewIds.btnConfirm).setOnClickListener(this)
  }

  override fun onClick(view: View) {
    when (view.id) {
      R.id.btnConfirm -> {
        dismiss()
        action()
      }
    }
  }
}
