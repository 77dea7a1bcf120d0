/*
 * Builds an alert dialog that cannot be cancelled and shows a progress layout with a message.
 * newInstance stores the message resource id in arguments under "msgId", and onCreateDialog reads
 * it back under that key.
 */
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
      dialog.arguments = args
      return dialog
    }
  }

  @SuppressLint("InflateParams")
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // This is null only when no arguments were set. If the arguments lack the key, getInt gives 0.
    val msgId = this.arguments?.getInt("msgId")

    val progressView = activity?.layoutInflater
        ?.inflate(R.layout.dialog_progress, null)
    if (msgId != null) {
      progressView?.findViewById<TextView>(R.id.tvMessage)?.setText(msgId)
    }
    val context = context!!
    val builder: AlertDialog.Builder = AlertDialog.Builder(context)
    // Set on the fragment, so the back key and outside touches do not dismiss it.
    isCancelable = false
    builder.setView(progressView)
    return builder.create()
  }
}
