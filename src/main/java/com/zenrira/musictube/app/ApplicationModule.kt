/*
 * Dagger module that supplies the Application it was built with wherever the graph needs an
 * Application.
 */
package com.zenrira.musictube.app

import android.app.Application
import dagger.Module
import dagger.Provides

@Module
class ApplicationModule(private val application: Application) {

    @Provides
    fun provideApplication(): Application = application

}
