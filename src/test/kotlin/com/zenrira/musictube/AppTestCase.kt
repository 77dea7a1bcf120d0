package com.zenrira.musictube

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.zenrira.musictube.app.App
import com.zenrira.musictube.data.db.AppDb
import com.zenrira.musictube.data.db.entity.Song
import com.zenrira.musictube.ui.floating.FloatingPlayerService
import com.zenrira.musictube.ui.home.MainActivity
import com.zenrira.musictube.ui.home.top.genre.GenreFragment
import com.zenrira.musictube.ui.splash.SplashActivity
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File

/*
 * Runs the app as its host does: the real App of the manifest, its activities under Robolectric,
 * the stand-in server (started by stubs/server/with-server) behind the app's own URLs.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestCase {

    /**
     * The manifest's application class; the cast fails if the manifest names another one.
     */
    val app: App get() = RuntimeEnvironment.getApplication() as App

    /**
     * Every activity the test launched, in launch order, so that they can all be torn down after
     * the test.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    fun <T : Activity> launch(activityClass: Class<T>, intent: Intent? = null): T {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        val controller = Robolectric.buildActivity(activityClass, intent).setup()
        controllers.add(controller)
        return controller.get()
    }

    // The controller of an activity that the test launched, to take it through its lifecycle
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> controllerOf(activity: T) = controllers.first { it.get() === activity } as ActivityController<T>

    // Leaves no activity started, so that the app's singletons start the next test clean
    @After
    fun closeActivities() {
        // Tears down the last launched first. Activities already destroyed are skipped, as they
        // cannot go through pause, stop and destroy again.
        controllers.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        idle()
    }

    // The app as its user starts it: the splash, then the main screen it opens
    fun startApp(onSplash: (Activity) -> Unit = {}): MainActivity {
        // The splash is handed over before the wait, so the callback sees it while it still shows.
        onSplash(launch(SplashActivity::class.java))
        // Robolectric only records a started activity, so the main screen is launched by hand with
        // the intent the splash sent.
        return launch(MainActivity::class.java, waitForMainScreen())
    }

    // The start of the main screen that the splash asks for
    fun waitForMainScreen(): Intent {
        var started: Intent? = null
        waitFor("the splash to open the main screen") {
            // Each call takes the intent off Robolectric's queue, so the first one found is kept
            // rather than asked for again.
            started = started ?: nextStartedActivity()
            started != null
        }
        // The first activity the splash starts must be the main screen.
        assertEquals(MainActivity::class.java.name, started!!.component!!.className)
        return started!!
    }

    // The page of a genre tab, once the Top tab has made it
    fun MainActivity.genrePage(genre: String): View? =
        supportFragmentManager.findFragmentByTag("top_fragment")?.childFragmentManager?.fragments
            ?.filterIsInstance<GenreFragment>()?.firstOrNull { it.requireArguments().getString(GenreFragment.EXTRA_GENRE) == genre }?.view

    fun MainActivity.genreSongs(genre: String): RecyclerView {
        // Looks the page up on every round, as the Top tab may make it after the wait begins.
        waitFor("the $genre songs") { genrePage(genre)?.findViewById<RecyclerView>(R.id.rvGenre)?.childCount ?: 0 > 0 }
        return genrePage(genre)!!.findViewById(R.id.rvGenre)
    }

    /**
     * Runs the main-thread tasks due now; background threads are not waited on.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // Runs the main looper while the app's background work goes on, until the condition holds
    fun waitFor(what: String, timeoutMillis: Long = 15000, condition: () -> Boolean) {
        // Sleeps 20 ms between rounds so background threads get on and post their results for the
        // next idle().
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            idle()
            if (condition()) return
            // The deadline is checked after the condition, so a condition that holds on the last
            // round still passes.
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    // Runs the main looper for a while, the app's background work going on meanwhile
    fun idleFor(millis: Long) {
        val start = System.currentTimeMillis()
        // Holds only once the time has passed; with the default timeout of 15000 ms, a longer wait
        // fails.
        waitFor("$millis ms") { System.currentTimeMillis() - start > millis }
    }

    fun nextStartedActivity(): Intent? = shadowOf(app).nextStartedActivity

    // The floating player's start, if the app asked for it since the last call
    fun playerStart(): Intent? = generateSequence { shadowOf(app).nextStartedService }
        .firstOrNull { it.component?.className == FloatingPlayerService::class.java.name }

    fun latestToast(): String? = ShadowToast.getTextOfLatestToast()

    // The texts a view shows, in order
    fun texts(view: View): List<String> {
        // An invisible or gone view gives nothing, nor do its children.
        if (view.visibility != View.VISIBLE) return emptyList()
        // Empty texts are left out.
        val own = if (view is TextView && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        // Depth first: a view's own text comes before its children's, in child order.
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    }

    fun Activity.texts() = texts(window.decorView)

    /**
     * performClick() is false when the view has no click listener, so the assertion fails on a
     * view that ignores clicks.
     */
    fun Activity.click(id: Int) = assertTrue(findViewById<View>(id).performClick())

    // The app's database, opened beside the app's own connection, for a test's setup and checks
    fun <T> database(work: (AppDb) -> T): T {
        // A second Room instance on the app's database file; it is closed even when the work
        // throws.
        val db = Room.databaseBuilder(app, AppDb::class.java, "music_tube.db").build()
        try {
            // Room refuses queries on the main thread, which runs the test, so the work goes to
            // the io scheduler and the test blocks on it. The work must not return null, as Single
            // then fails.
            return Single.fromCallable { work(db) }.subscribeOn(Schedulers.io()).blockingGet()
        } finally {
            db.close()
        }
    }

    fun playlists() = database { it.playlistDao().getAll().blockingFirst() }

    /**
     * Only the video id and the title vary; every other field is the same for each test song.
     */
    fun song(videoId: String, title: String) = Song(title, "", videoId, "", "Channel", "PT3M", 0, 0, 0, "")

    // A file the stand-in server serves from its data folder
    fun served(path: String) = File(System.getProperty("stub.data"), path)
}
