/*
 * Builds the settings screen with a version label and four tappable rows, and routes row taps in
 * onClick. The language row opens CountryActivity, and the contact row asks MoreViewModel for a
 * feedback link. The fragment observes that link and opens it with a view intent, so the mail app
 * is reached through the ViewModel rather than directly.
 */
package com.zenrira.musictube.ui.home.more

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.zenrira.musictube.R
import com.zenrira.musictube.ui.base.BaseFragment
import com.zenrira.musictube.ui.country.CountryActivity
import com.zenrira.musictube.ui.widget.NavigationBar
import com.zenrira.musictube.utils.RxHelper
import timber.log.Timber

class MoreFragment : BaseFragment(), View.OnClickListener {

    private lateinit var viewModel: MoreViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()

        val vm = RxHelper.getViewModel(this, MoreViewModel::class.java)
        // A null value is skipped, and each non-null link is handed to startViewIntent.
        vm.mailLiveData.observe(viewLifecycleOwner, Observer<String> { link ->
            link?.let {
                startViewIntent(it)
            }
        })
        viewModel = vm
    }

    private fun setupViews() {
        requireView().findViewById<NavigationBar>(R.id.nvBar).apply {
            hideBackButton()
            setTitle(getString(R.string.more))
        }
        // The same version text appears in the email subject built by MoreViewModel, so both need
        // to change together.
        requireView().findViewById<TextView>(R.id.tvAppVersion).text = "v1.1.0"
        requireView().findViewById<ConstraintLayout>(R.id.ctnLanguage).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.ctnHelp).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.ctnPrivacy).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.ctnContactUs).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // Each branch compares the clicked view's id with the id of a row looked up from the
        // fragment's view, checked from top to bottom.
        when (view?.id) {
            requireView().findViewById<ConstraintLayout>(R.id.ctnLanguage).id -> {
                startActivity(Intent(context, CountryActivity::class.java))
            }
            requireView().findViewById<ConstraintLayout>(R.id.ctnHelp).id -> {

            }
            requireView().findViewById<ConstraintLayout>(R.id.ctnPrivacy).id -> {

            }
            requireView().findViewById<ConstraintLayout>(R.id.ctnContactUs).id -> {
                viewModel.sendFeedbackEmail()
            }
        }
    }

    /**
     * Any URI works here. For the mailto link from MoreViewModel, the system picks an app that can
     * send mail.
     */
    private fun startViewIntent(link: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: ActivityNotFoundException) {
            Timber.e(e) // no app on the device opens the link
        }
    }

}
