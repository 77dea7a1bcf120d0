/*
 * Dagger module that makes a new AppPrefs from the graph's Application each time one is requested.
 */
package com.zenrira.musictube.data.repository

import android.app.Application
import dagger.Module
import dagger.Provides

@Module
class PrefsModule {

    @Provides
    fun providePrefs(application: Application):AppPrefs = AppPrefs(application)
}
