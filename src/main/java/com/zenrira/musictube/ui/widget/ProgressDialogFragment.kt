package com.zenrira.musictube.ui.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.zenrira.musictube.R

class ProgressDialogFragment : DialogFragment() {
  companion object Factory {
    fun newInstance(msgId: Int): ProgressDialogFragment {
      val dialog = ProgressDialogFragment()
      val args = Bundle()
      args.putInt("msgId", msgId)
      dialog.g(args)
      return dialog
    }
  }

  @SuppressLint("InflateParams")
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val msgId = this.l()?.getInt("msgId")

    val progressView = p()?.layoutInflater
        ?.inflate(R.layout.dialog_progress, null)
    if (msgId != null) {
      progressView?.findViewById<TextView>(R.id.tvMessage)?.setText(msgId)
    }
    val context = n()!!
    val builder: AlertDialog.Builder = AlertDialog.Builder(context)
    b(false)
    builder.b(progressView)
    return builder.create()
  }
}
