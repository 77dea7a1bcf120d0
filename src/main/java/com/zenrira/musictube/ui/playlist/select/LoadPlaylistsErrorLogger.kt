package com.zenrira.musictube.ui.playlist.select

import io.reactivex.functions.Consumer
import util.log.Logger

internal class LoadPlaylistsErrorLogger : Consumer<Throwable> {
    companion object {
        val instance = LoadPlaylistsErrorLogger()
    }

    override fun accept(t: Throwable) {
        logError(t)
    }

    fun logError(e: Throwable) {
        Logger.e(e)
    }
}
