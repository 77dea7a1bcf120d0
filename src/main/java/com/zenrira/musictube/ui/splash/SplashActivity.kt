/*
 * Shows a loading screen while the view model fetches remote settings, then routes the user to one
 * of three places: a forced-update dialog, a retry button after a failure, or the main screen.
 * onCreate connects three LiveData streams from SplashViewModel to this screen, and the ready
 * signal goes through ReadyObserver, which may show an interstitial ad first. Both exits call
 * finishAffinity, so the splash and any activities beneath it in the task are finished.
 */
package com.zenrira.musictube.ui.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import com.zenrira.musictube.R
import com.zenrira.musictube.domain.remote.pojo.model.ForceUpdateData
import com.zenrira.musictube.ui.base.BaseActivity
import com.zenrira.musictube.ui.base.InterstitialAdManager
import com.zenrira.musictube.ui.home.MainActivity
import com.zenrira.musictube.ui.widget.ConfirmDialog
import com.zenrira.musictube.utils.getViewModel
import com.zenrira.musictube.utils.ActivityUtils.showToast

class SplashActivity : BaseActivity() {
    private lateinit var viewModel: SplashViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_splash)
        finishIfNotTaskRoot()
        viewModel = getViewModel(this, SplashViewModel::class.java)
        viewModel.empty.observe(this, ReadyObserver(this))
        // Null values are ignored. Any non-null code shows a sync error toast and replaces the
        // spinner with the retry button.
        viewModel.errorCode.observe(this, Observer { errorCode ->
            if (errorCode == null) {
                return@Observer
            }
            showToast(this@SplashActivity, getString(R.string.cannot_sync_app_config))
            findViewById<ProgressBar>(R.id.pbLoading).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.btnRetry).visibility = View.VISIBLE
        })
        viewModel.forceUpdateEvent.observe(this, Observer { data ->
            if (data == null) {
                return@Observer
            }
            buildForceUpdateDialog(data)
        })
        setupRetryButton()
    }

    /**
     * The confirm action closes the task's activities, then hands the update link to whichever app
     * handles ACTION_VIEW for that URI.
     */
    private fun buildForceUpdateDialog(data: ForceUpdateData) {
        val d = ConfirmDialog(this, data.message, getString(R.string.ok),
                action = {
                    finishAffinity()
                    openUrl(data.link)
                })
        d.show()
    }

    private fun openUrl(s: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(s)))
    }

    /**
     * Calls finish() and returns true only when another activity sits below this one in the task;
     * otherwise it returns false and does nothing.
     */
    private fun finishIfNotTaskRoot(): Boolean {
        return !isTaskRoot && run {
            finish()
            true
        }
    }

    /**
     * Retry hides itself, shows the spinner again and reruns only the version download, not the
     * config download. The result arrives through the same observers registered in onCreate.
     */
    private fun setupRetryButton() {
        findViewById<TextView>(R.id.btnRetry).setOnClickListener {
            findViewById<TextView>(R.id.btnRetry).visibility = View.INVISIBLE
            findViewById<ProgressBar>(R.id.pbLoading).visibility = View.VISIBLE
            viewModel.loadVersionInfo()
        }
    }

    // Outside the intro period an interstitial ad is shown before the main screen opens.
    private class ReadyObserver internal constructor(private val activity: SplashActivity) : Observer<Boolean> {

        /**
         * A null value is skipped. True goes straight to the main screen, while false waits for
         * the ad manager's callback before starting it.
         */
        override fun onChanged(ready: Boolean?) {
            ready ?: return
            if (!ready) {
                InterstitialAdManager.getInstance(activity.application)
                        .showAd { activity.startMainActivity() }
                return
            }
            activity.startMainActivity()
        }
    }

    /**
     * finishAffinity runs before startActivity, so the splash is off the back stack when
     * MainActivity appears.
     */
    private fun startMainActivity() {
        finishAffinity()
        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
    }
}
