/*
 * Keeps one shared tracker that init registers with the Application. It counts activities between
 * onActivityStarted and onActivityStopped and notifies the registered listeners when the count
 * goes from 0 to 1 and from 1 to 0. The other lifecycle callbacks do nothing.
 */
package com.zenrira.musictube.ui.base

import android.app.Activity
import android.app.Application
import android.os.Bundle

/*
 * Tracks the started activities: the app comes to the foreground when the first one
 * starts and leaves it when the last one stops; the listeners hear both.
 */
class ForegroundTracker private constructor() : Application.ActivityLifecycleCallbacks {

    companion object {
        private val instance = ForegroundTracker()

        /**
         * Activities started before this call are not counted.
         */
        fun init(application: Application) {
            application.registerActivityLifecycleCallbacks(instance)
        }

        fun get() = instance
    }

    private val listeners = mutableListOf<ForegroundListener>()
    /**
     * Moving from activity A to activity B, Android starts B before it stops A, so the count goes
     * 1, 2, 1 and no background event fires in between.
     */
    private var startedActivities = 0

    fun addListener(listener: ForegroundListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ForegroundListener) {
        listeners.remove(listener)
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities += 1
        // The listeners are copied first, so a listener can add or remove itself during its
        // callback without breaking the loop.
        if (startedActivities == 1) listeners.toList().forEach { it.onBecameForeground() }
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities -= 1
        // The background callback uses the same copy, so removing a listener here is also allowed.
        if (startedActivities == 0) listeners.toList().forEach { it.onBecameBackground() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
