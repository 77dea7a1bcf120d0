/*
 * Base fragment that turns on its options menu, retains its instance across configuration changes,
 * and builds a ProgressDialogHolder from the host activity's support fragment manager once the
 * activity exists.
 */
package com.zenrira.musictube.ui.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenrira.musictube.ui.widget.ProgressDialogHolder

open class BaseFragment : Fragment() {
    private var progressDialogHolder: ProgressDialogHolder? = null
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
        // A retained instance survives activity recreation, so its fields outlive the activity
        // that created them.
        retainInstance = true
        activity?.also {
            progressDialogHolder =
                ProgressDialogHolder(it.supportFragmentManager)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
