/*
 * Holds a FragmentManager and, on construction, creates a progress dialog fragment preset with the
 * processing message.
 */
package com.zenrira.musictube.ui.widget

import androidx.fragment.app.FragmentManager
import com.zenrira.musictube.R

class ProgressDialogHolder(private val fragmentManager: FragmentManager) {
  private var dialog: ProgressDialogFragment? = null

  init {
    dialog = ProgressDialogFragment.Factory.newInstance(R.string.message_processing)
  }

}
