/*
 * Shows the genre tab strip and its pager. The view model's category names feed the pager adapter,
 * the tab layout is attached to the pager, and the selected tab's title is styled apart from the
 * rest. A spinner shows until the first non-empty list arrives. If an error comes while no genre
 * exists, the no-data view with a retry link replaces the spinner, and retry brings the spinner
 * back and asks the view model to check the category version again.
 */
package com.zenrira.musictube.ui.home.top

import android.app.Application
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.zenrira.musictube.R
import com.zenrira.musictube.data.repository.AppPrefs
import com.zenrira.musictube.ui.base.BaseFragment
import com.zenrira.musictube.ui.widget.NavigationBar
import com.zenrira.musictube.utils.StringFormatter
import com.zenrira.musictube.utils.getViewModel
import timber.log.Timber

class TopFragment : BaseFragment() {
    companion object Factory {
        fun newInstance(countryCode: String): TopFragment {
            val fragment = TopFragment()
            val bundle = Bundle()
            bundle.putString("country_code_extra", countryCode)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var viewModel: TopViewModel
    private lateinit var genreFragmentAdapter: GenrePagerAdapter
    /**
     * Set from AppPrefs in onActivityCreated, and keeps its initial value if the fragment has no
     * context at that point.
     */
    var countryCode: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_top, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs first because it creates genreFragmentAdapter, which both observers below read;
        // onActivityCreated comes after onCreateView, so requireView already has a view here.
        setupViews()
        context?.let { context ->
            val appManager = AppPrefs(context.applicationContext as Application)
            countryCode = appManager.countryCode
        }

        viewModel = getViewModel(this, TopViewModel::class.java)

        // Null or empty lists are ignored, so the spinner keeps showing until real names arrive.
        viewModel.getCategoriesLiveData().observe(viewLifecycleOwner, Observer { genres ->
            if (genres?.isNotEmpty() == true) {
                Timber.d("setdata")
                requireView().findViewById<ProgressBar>(R.id.pbLoading).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.divider).visibility = View.VISIBLE
                genreFragmentAdapter.setGenres(genres)
                // Attached again after each setGenres so the tab strip is built from the adapter's
                // current titles; highlightTab then styles these new tabs with the first one
                // selected.
                requireView().findViewById<SmartTabLayout>(R.id.stlGenre).setViewPager(requireView().findViewById<ViewPager>(R.id.vpGenre))
                highlightTab(0)
            }
        })

        viewModel.errorCode.observe(viewLifecycleOwner, Observer { errorCode ->
            errorCode?.let {
                // Errors only matter while no genre is shown; once tabs exist, a failed refresh
                // leaves them in place.
                if (genreFragmentAdapter.getGenreCount() == 0) {
                    requireView().findViewById<ProgressBar>(R.id.pbLoading).visibility = View.INVISIBLE
                    showNoDataLayout()
                }
            }
        })
    }

    private fun showNoDataLayout() {
        requireView().findViewById<ConstraintLayout>(R.id.ctnNoData).visibility = View.VISIBLE
    }

    private fun setupViews() {
        requireView().findViewById<NavigationBar>(R.id.nvBar).apply {
            hideBackButton()
            setTitle(getString(R.string.top))
        }

        requireView().findViewById<TextView>(R.id.tvRetry).apply {
            text = StringFormatter.format(getString(R.string.cannot_find_categories_please_try_again))
            // The listener reads viewModel only when tapped; viewModel is assigned later in
            // onActivityCreated, before any click can be handled.
            setOnClickListener {
                requireView().findViewById<ProgressBar>(R.id.pbLoading).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.ctnNoData).visibility = View.INVISIBLE
                viewModel.checkVersion()
            }
        }

        // Uses childFragmentManager so the genre pages are owned by this fragment.
        this.genreFragmentAdapter = GenrePagerAdapter(childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.vpGenre).apply {
            adapter = genreFragmentAdapter
            // Keeps up to four pages on each side of the current one alive, so nearby genres are
            // not rebuilt while swiping.
            offscreenPageLimit = 4
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(p0: Int) {}
                override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}
                override fun onPageSelected(position: Int) {
                    highlightTab(position)
                }
            })

        }


    }

    /**
     * Restyles every tab on each call: the selected title gets semibold 15sp black and all others
     * regular 13sp greyish, so selecting tab 2 of 4 updates indexes 0 to 3. Does nothing before
     * any genre is loaded.
     */
    private fun highlightTab(positionSelected: Int) {
        if (genreFragmentAdapter.getGenreCount() > 0) {
            (0 until genreFragmentAdapter.getGenreCount()).forEach { index ->
                requireView().findViewById<SmartTabLayout>(R.id.stlGenre).getTabAt(index).findViewById<TextView>(R.id.tvTabTitle).apply {
                    if(index == positionSelected) {
                        typeface = ResourcesCompat.getFont(context, R.font.sourcesanspro_semibold)
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                        setTextColor(ContextCompat.getColor(context, R.color.black))
                    } else {
                        typeface = ResourcesCompat.getFont(context, R.font.sourcesanspro_regular)
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                        setTextColor(ContextCompat.getColor(context, R.color.greyish))
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
