/*
 * Runs the app's main screen, where a bottom bar of four icons switches between top, search,
 * account and more tabs. Each tab is a fragment added once into the same container and afterwards
 * only shown or hidden, never replaced, except that the top fragment is rebuilt when the stored
 * country code changes. currentMode records the selected tab so that repeat selections are
 * ignored. A SongSyncViewModel drives a loading overlay and an error toast, and EventBus song
 * events feed its sync call. A playing relay resets the bar's offset, and a MoPub banner loads
 * once the application's init state turns true.
 */
package com.zenrira.musictube.ui.home

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import timber.log.Timber
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView
import com.zenrira.musictube.R
import com.zenrira.musictube.app.App
import com.zenrira.musictube.data.repository.AppPrefs
import com.zenrira.musictube.domain.signal.PlayingRelay
import com.zenrira.musictube.domain.signal.command.AddPlainSongToPL
import com.zenrira.musictube.ui.base.BaseActivity
import com.zenrira.musictube.ui.base.InterstitialAdManager
import com.zenrira.musictube.ui.dialog.ConfirmDialog
import com.zenrira.musictube.ui.home.account.AccountFragment
import com.zenrira.musictube.ui.home.more.MoreFragment
import com.zenrira.musictube.ui.home.search.SearchFragment
import com.zenrira.musictube.ui.home.top.TopFragment
import com.zenrira.musictube.utils.ActivityUtils
import com.zenrira.musictube.utils.RxHelper
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity(), View.OnClickListener, MoPubView.BannerAdListener {
    /**
     * NOT_INIT is the starting value, so the first showTopFragment call from onCreate is not
     * skipped by its same-mode check.
     */
    enum class MainMode {
        NOT_INIT,
        TOP,
        SEARCH,
        ACCOUNT,
        MORE
    }

    /**
     * Unlike the other three, this field is not looked up by tag in onCreate, so after recreation
     * it starts null and showTopFragment builds a fresh instance.
     */
    private var topFragment: TopFragment? = null
    private var searchFragment: SearchFragment? = null
    private var accountFragment: AccountFragment? = null
    private var moreFragment: MoreFragment? = null
    private lateinit var viewModel: SongSyncViewModel
    /**
     * Set inside each show method's transaction and read by both the show methods and onClick to
     * ignore taps on the tab already selected.
     */
    private var currentMode: MainMode = MainMode.NOT_INIT
    /**
     * Held only so that onDestroy can dispose the relay subscription.
     */
    private var playingDisposable: Disposable? = null

    @SuppressLint("PackageManagerGetSignatures")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // tabs that a former instance of this screen left in the fragment manager, to be hidden
        searchFragment = supportFragmentManager.findFragmentByTag("search_fragment") as SearchFragment?
        accountFragment = supportFragmentManager.findFragmentByTag("user_fragment") as AccountFragment?
        moreFragment = supportFragmentManager.findFragmentByTag("more_fragment") as MoreFragment?
        setupBottomNavigation()
        // Runs after the tag lookups, so any search, account or more fragment kept by the fragment
        // manager is hidden behind the top tab.
        showTopFragment()
        val vm = ActivityUtils.obtainViewModel(
            this,
            SongSyncViewModel::class.java
        )
        // Null emissions are ignored, and the overlay view is looked up again on each change.
        vm.loading.observe(this, Observer { loading ->
            if (loading == null) return@Observer
            val loadingCtn = findViewById<ConstraintLayout>(
                R.id.ctnLoading
            )
            loadingCtn.visibility = if (loading) View.VISIBLE else View.GONE
        })
        // Any non-null error value shows the same toast; the value itself is not used.
        vm.errorCode.observe(this, Observer {
            if (it == null) return@Observer

            ActivityUtils.showToast(this, getString(R.string.cannot_synchronize_song_from_youtube))
        })
        playingDisposable = (
            RxHelper.applySchedulers(
                PlayingRelay.relay
            )
                .subscribe(Consumer {
                    // Each emission from the relay moves the bottom bar back to translationY 0,
                    // its laid-out position, whatever offset the attached behavior had given it.
                    findViewById<ConstraintLayout>(
                        R.id.ctnBottomNavigation
                    ).translationY = 0f
                }, Consumer<Throwable> { Timber.e(it) }))
        // onAddPlainSongEvent depends on this lateinit field, so it must be set in onCreate before
        // any event is delivered.
        viewModel = vm
        (application as App).initState.observe(this, Observer { state ->
            if (state != null && state) {
                // Only a true state starts the banner; null and false leave the ad view as it is.
                initAdView()
            }
        })
    }

    override fun onBackPressed() {
        // Back never closes the screen directly; confirming calls finishAffinity, which finishes
        // this activity and the activities below it in the task that share its affinity.
        ConfirmDialog(this, getString(R.string.do_you_want_to_quit_from_app),
                getString(R.string.button_confirm), { finishAffinity() }).show()
    }

    /**
     * Sets the unit id and registers this activity as listener before loadAd, so the load result
     * reaches onBannerLoaded or onBannerFailed.
     */
    private fun initAdView() {
        findViewById<MoPubView>(R.id.adView).setAdUnitId(getString(R.string.banner_ad_id))
        findViewById<MoPubView>(R.id.adView).setBannerAdListener(this)
        findViewById<MoPubView>(R.id.adView).loadAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The subscription is disposed so the relay no longer holds a callback that touches this
        // activity's views.
        playingDisposable?.dispose()
        findViewById<MoPubView>(R.id.adView).destroy()
    }

    override fun onBannerExpanded(banner: MoPubView?) {
        Timber.d("onBannerExpanded")
    }

    override fun onBannerLoaded(banner: MoPubView?) {
        Timber.d("onBannerLoaded")
        // The banner is made visible only after a successful load.
        findViewById<MoPubView>(R.id.adView).visibility = View.VISIBLE
    }

    override fun onBannerCollapsed(banner: MoPubView?) {
        Timber.d("onBannerCollapsed")
    }

    override fun onBannerFailed(banner: MoPubView?, errorCode: MoPubErrorCode?) {
        Timber.d("onBannerFailed = $errorCode")
        // A failed load hides the banner, so it takes up no room.
        findViewById<MoPubView>(R.id.adView).visibility = View.GONE
    }

    override fun onBannerClicked(banner: MoPubView?) {
        Timber.d("onBannerClicked")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddPlainSongEvent(event: AddPlainSongToPL) {
        // A null plainSong is ignored; otherwise the song goes to the view model, whose loading
        // and errorCode values drive the observers set up in onCreate.
        event.plainSong?.let { viewModel.syncVideo(it) }
    }

    private fun showTopFragment() {
        // The first call from onCreate passes this check because currentMode starts as NOT_INIT.
        if (currentMode == MainMode.TOP) return
        findViewById<ImageView>(R.id.ivHome).setColorFilter(
            ContextCompat.getColor(this, R.color.black),
            PorterDuff.Mode.SRC_ATOP
        )
        findViewById<ImageView>(R.id.ivSearch).setColorFilter(
            ContextCompat.getColor(this, R.color.greyish),
            PorterDuff.Mode.SRC_ATOP
        )
        findViewById<ImageView>(R.id.ivUser).setColorFilter(
            ContextCompat.getColor(this, R.color.greyish),
            PorterDuff.Mode.SRC_ATOP
        )
        findViewById<ImageView>(R.id.ivMore).setColorFilter(
            ContextCompat.getColor(this, R.color.greyish),
            PorterDuff.Mode.SRC_ATOP
        )
        // The country code is read again on each call, so a change in the stored preference is
        // noticed the next time this tab is shown.
        val prefs = AppPrefs(application)

        if (topFragment == null) topFragment = TopFragment.newInstance(prefs.countryCode) else {
            // A fragment that is already visible ends the call here, without a transaction and
            // without updating currentMode.
            if (topFragment!!.isVisible) return
            // Example: if the stored code no longer matches the one the fragment was built with, a
            // new instance replaces the field; it is not added yet, so the transaction below takes
            // the add branch.
            if (topFragment!!.countryCode != prefs.countryCode)
                topFragment = TopFragment.newInstance(prefs.countryCode)
        }

        supportFragmentManager.beginTransaction().apply {
            if (topFragment?.isAdded == true) {
                show(topFragment!!)
            } else {
                // Removing any fragment still under the top tag, in the same transaction as the
                // add, keeps only one top fragment in the container, whether the old one came from
                // a country change or from a former instance of the screen.
                supportFragmentManager.findFragmentByTag("top_fragment")?.let { remove(it) }
                topFragment?.run {
                    add(
                        findViewById<FrameLayout>(
                            R.id.frameContent
                        ).id, this, "top_fragment"
                    )
                }
            }
            // currentMode is updated when the transaction is built, while commit only schedules
            // the fragment changes to run later.
            currentMode = MainMode.TOP
            // Only fragments already added are hidden; fragments never shown stay null or
            // detached, so they are skipped.
            if (searchFragment?.isAdded == true) hide(searchFragment as Fragment)
            if (accountFragment?.isAdded == true) hide(accountFragment as Fragment)
            if (moreFragment?.isAdded == true) hide(moreFragment as Fragment)
        }.commit()
    }

    private fun showSearchFragment() {
        if (currentMode == MainMode.SEARCH) return
        findViewById<ImageView>(R.id.ivHome).setColorFilter(
            ContextCompat.getColor(this, R.color.greyish),
            PorterDuff.Mode.SRC_ATOP
        )
        findViewById<ImageView>(R.id.ivSearch).setColorFilter(
            ContextCompat.getColor(this, R.color.black),
            PorterDuff.Mode.SRC_ATOP
        )
        findViewById<ImageView>(R.id.ivUser).setColorFilter(
            ContextCompat.getColor(this, R.color.greyish),
            PorterDuff.Mode.SRC_ATOP
        )
        findViewById<ImageView>(R.id.ivMore).setColorFilter(
            ContextCompat.getColor(this, R.color.greyish),
            PorterDuff.Mode.SRC_ATOP
        )

        // A search fragment that is already visible ends the call without updating currentMode.
        if (searchFragment == null) searchFragment = SearchFragment() else {
            if (searchFragment!!.isVisible) return
        }

        supportFragmentManager.beginTransaction().apply {
            if (searchFragment?.isAdded == true) {
                show(searchFragment!!)
            } else {
                searchFragment?.run {
                    add(
                        findViewById<FrameLayout>(
                            R.id.frameContent
                        ).id, this, "search_fragment"
                    )
                }
            }
            currentMode = MainMode.SEARCH
            if (topFragment?.isAdded == true) hide(topFragment as Fragment)
            if (accountFragment?.isAdded == true) hide(accountFragment as Fragment)
            if (moreFragment?.isAdded == true) hide(moreFragment as Fragment)
        }.commit()
    }

    /**
     * Same flow as showSearchFragment, but for the account tab.
     */
    private fun showAccountFragment() {
        if (currentMode == MainMode.ACCOUNT) return
        findViewById<ImageView>(R.id.ivHome).setColorFilter(
            ContextCompat.getColor(this, R.color.greyish),
            PorterDuff.Mode.SRC_ATOP
        )
        findViewById<ImageView>(R.id.ivSearch).setColorFilter(
            ContextCompat.getColor(this, R.color.greyish),
            PorterDuff.Mode.SRC_ATOP
        )
        findViewById<ImageView>(R.id.ivUser).setColorFilter(
            ContextCompat.getColor(this, R.color.black),
            PorterDuff.Mode.SRC_ATOP
        )
        findViewById<ImageView>(R.id.ivMore).setColorFilter(
            ContextCompat.getColor(this, R.color.greyish),
            PorterDuff.Mode.SRC_ATOP
        )

        if (accountFragment == null) accountFragment = AccountFragment() else {
            if (accountFragment!!.isVisible) return
        }

        supportFragmentManager.beginTransaction().apply {
            if (accountFragment?.isAdded == true) {
                show(accountFragment!!)
            } else {
                accountFragment?.run {
                    add(
                        findViewById<FrameLayout>(
                            R.id.frameContent
                        ).id, this, "user_fragment"
                    )
                }
            }
            currentMode = MainMode.ACCOUNT
            if (topFragment?.isAdded == true) hide(topFragment as Fragment)
            if (searchFragment?.isAdded == true) hide(searchFragment as Fragment)
            if (moreFragment?.isAdded == true) hide(moreFragment as Fragment)
        }.commit()
    }

    /**
     * Same flow as the other show methods, for the more tab.
     */
    private fun showMoreFragment() {
        if (currentMode == MainMode.MORE) return
        findViewById<ImageView>(R.id.ivHome).setColorFilter(
            ContextCompat.getColor(this, R.color.greyish),
            PorterDuff.Mode.SRC_ATOP
        )
        findViewById<ImageView>(R.id.ivSearch).setColorFilter(
            ContextCompat.getColor(this, R.color.greyish),
            PorterDuff.Mode.SRC_ATOP
        )
        findViewById<ImageView>(R.id.ivUser).setColorFilter(
            ContextCompat.getColor(this, R.color.greyish),
            PorterDuff.Mode.SRC_ATOP
        )
        findViewById<ImageView>(R.id.ivMore).setColorFilter(
            ContextCompat.getColor(this, R.color.black),
            PorterDuff.Mode.SRC_ATOP
        )

        if (moreFragment == null) moreFragment = MoreFragment() else {
            if (moreFragment!!.isVisible) return
        }

        supportFragmentManager.beginTransaction().apply {
            if (moreFragment?.isAdded == true) {
                show(moreFragment!!)
            } else {
                moreFragment?.run {
                    add(
                        findViewById<FrameLayout>(
                            R.id.frameContent
                        ).id, this, "more_fragment"
                    )
                }
            }
            currentMode = MainMode.MORE
            if (topFragment?.isAdded == true) hide(topFragment as Fragment)
            if (searchFragment?.isAdded == true) hide(searchFragment as Fragment)
            if (accountFragment?.isAdded == true) hide(accountFragment as Fragment)
        }.commit()
    }

    /**
     * All four icons share this activity as their click listener, and onClick tells them apart by
     * view id.
     */
    private fun setupBottomNavigation() {
        findViewById<ImageView>(R.id.ivHome).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivSearch).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivUser).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivMore).setOnClickListener(this)
        // Attach BottomViewBehavior to the bottom navigation bar
        val bottomLayoutParams = findViewById<ConstraintLayout>(
                R.id.ctnBottomNavigation
        ).layoutParams as CoordinatorLayout.LayoutParams
        bottomLayoutParams.setBehavior(BottomViewBehavior(this))
        findViewById<ConstraintLayout>(
                R.id.ctnBottomNavigation
        ).layoutParams = bottomLayoutParams
        // The initial tint matches showTopFragment, with home dark and the others grey, because
        // the top tab is shown first.
        findViewById<ImageView>(R.id.ivHome).setColorFilter(
            ContextCompat.getColor(this, R.color.black),
            PorterDuff.Mode.SRC_ATOP
        )
        findViewById<ImageView>(R.id.ivSearch).setColorFilter(
            ContextCompat.getColor(this, R.color.greyish),
            PorterDuff.Mode.SRC_ATOP
        )
        findViewById<ImageView>(R.id.ivUser).setColorFilter(
            ContextCompat.getColor(this, R.color.greyish),
            PorterDuff.Mode.SRC_ATOP
        )
        findViewById<ImageView>(R.id.ivMore).setColorFilter(
            ContextCompat.getColor(this, R.color.greyish),
            PorterDuff.Mode.SRC_ATOP
        )
    }

    override fun onClick(v: View?) {
        // Each tab switch goes through the interstitial ad manager first
        when (v?.id) {
            // findViewById(...).id gives the same value as the resource id; a null view matches no
            // branch, so the click does nothing.
            findViewById<ImageView>(R.id.ivHome).id -> {
                // Taps on the current tab return before the keyboard or the ad manager is used, so
                // they show no ad.
                if (currentMode == MainMode.TOP) return
                ActivityUtils.hideKeyboard(this)
                // The tab switch runs only inside the callback given to showAd.
                InterstitialAdManager.getInstance(application).showAd { showTopFragment() }
            }
            findViewById<ImageView>(R.id.ivSearch).id -> {
                if (currentMode == MainMode.SEARCH) return
                ActivityUtils.hideKeyboard(this)
                InterstitialAdManager.getInstance(application).showAd { showSearchFragment() }
            }
            findViewById<ImageView>(R.id.ivUser).id -> {
                if (currentMode == MainMode.ACCOUNT) return
                ActivityUtils.hideKeyboard(this)
                InterstitialAdManager.getInstance(application).showAd { showAccountFragment() }
            }
            findViewById<ImageView>(R.id.ivMore).id -> {
                if (currentMode == MainMode.MORE) return
                ActivityUtils.hideKeyboard(this)
                InterstitialAdManager.getInstance(application).showAd { showMoreFragment() }
            }
        }
    }
}
