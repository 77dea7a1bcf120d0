package com.zenrira.musictube.ui.base

import android.app.Activity
import android.app.Application
import android.os.Bundle

/*
 * Tracks the started activities: the app comes to the foreground when the first one
 * starts (listeners play) and leaves it when the last one stops (listeners pause).
 */
class ApplicationInitializer private constructor() : Application.ActivityLifecycleCallbacks {

    companion object {
        private val instance = ApplicationInitializer()

        fun init(application: Application) {
            application.registerActivityLifecycleCallbacks(instance)
        }

        fun get() = instance
    }

    private val listeners = mutableListOf<PlaybackControl>()
    private var startedActivities = 0

    fun addListener(listener: PlaybackControl) {
        listeners.add(listener)
    }

    fun removeListener(listener: PlaybackControl) {
        listeners.remove(listener)
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities += 1
        if (startedActivities == 1) listeners.toList().forEach { it.play() }
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities -= 1
        if (startedActivities == 0) listeners.toList().forEach { it.pause() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
