package com.zenrira.musictube

import android.app.Activity
import android.widget.EditText
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test

/*
 * The app's host: starts MusicTube as its launcher does (the splash, through the real App of the
 * manifest) under Robolectric, and prints the screens it reaches and what they show.
 * Run by the README's start command, with the stand-in server up: mvn test -Dtest=AppHost
 */
class AppHost : AppTestCase() {

    /**
     * Prints the screen's class name, then each visible text on its own line, indented by two
     * spaces.
     */
    private fun show(screen: Activity) = println("\n== ${screen.javaClass.simpleName}\n" + screen.texts().joinToString("\n") { "  $it" })

    @Test
    fun run() {
        val main = startApp(onSplash = ::show)
        // A list that does not exist yet counts as zero rows, so the wait goes on until it is made
        // and filled.
        waitFor("the genre lists") { main.findViewById<RecyclerView?>(R.id.rvGenre)?.childCount ?: 0 > 0 }
        // Runs the work posted while the rows were bound, so the printout shows them fully drawn.
        idle()
        show(main)

        main.click(R.id.ivSearch)
        waitFor("the search tab") { main.findViewById<EditText?>(R.id.edtSearch) != null }
        main.findViewById<EditText>(R.id.edtSearch).setText("love")
        waitFor("the suggestions") { main.findViewById<RecyclerView>(R.id.rvSuggestion).childCount > 0 }
        // Submits the query with the keyboard's search action, only after suggestions show, so the
        // search runs on the typed text.
        main.findViewById<EditText>(R.id.edtSearch).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("the results") { main.findViewById<RecyclerView>(R.id.rvSearchResult).childCount > 0 }
        show(main)
    }
}
