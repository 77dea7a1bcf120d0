/*
 * Shared RxJava error consumer for the playlist insert in CreatePlaylistViewModel. It logs each
 * throwable at error level through Timber.
 */
package com.zenrira.musictube.ui.playlist.create

import io.reactivex.functions.Consumer
import timber.log.Timber

internal class CreatePlaylistErrorLogger : Consumer<Throwable> {
    companion object {
        val instance = CreatePlaylistErrorLogger()
    }

    override fun accept(t: Throwable) {
        logError(t)
    }

    fun logError(e: Throwable) {
        Timber.e(e)
    }
}
