/*
 * Shared RxJava error consumer for the playlist query in SelectPlaylistViewModel. It logs each
 * throwable at error level through Timber.
 */
package com.zenrira.musictube.ui.playlist.select

import io.reactivex.functions.Consumer
import timber.log.Timber

internal class LoadPlaylistsErrorLogger : Consumer<Throwable> {
    companion object {
        val instance = LoadPlaylistsErrorLogger()
    }

    override fun accept(t: Throwable) {
        logError(t)
    }

    fun logError(e: Throwable) {
        Timber.e(e)
    }
}
