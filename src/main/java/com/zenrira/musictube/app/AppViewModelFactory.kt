/*
 * Creates each ViewModel through its no-argument constructor, then injects any that implement
 * AppComponent.Injector with the App's component, which App.onCreate must already have set.
 */
package com.zenrira.musictube.app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AppViewModelFactory(private val application: App) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel = super.create(modelClass)
        if (viewModel is AppComponent.Injector) {
            viewModel.inject(application.appComponent)
        }
        return viewModel
    }
}
