/*
 * Holds the contact address from AppPrefs and, on request, emits a mailto link for the More screen
 * to open.
 */
package com.zenrira.musictube.ui.home.more

import com.zenrira.musictube.app.AppComponent
import com.zenrira.musictube.data.repository.AppPrefs
import com.zenrira.musictube.ui.base.LiveDataViewModel
import com.zenrira.musictube.utils.SingleLiveEvent
import javax.inject.Inject

class MoreViewModel: LiveDataViewModel(), AppComponent.Injector {

    @Inject
    lateinit var appManager: AppPrefs

    val mailLiveData = SingleLiveEvent<String>()

    override fun inject(appComponent: AppComponent) {
        appComponent.injectMore(this)
    }

    fun sendFeedbackEmail() {
        // %20 encodes each space, so the subject reads Music Tube ver 1.1.0.
        mailLiveData.value = "mailto:${appManager.contactUsEmail}?subject=Music%20Tube%20ver%201.1.0"
    }
}
