package com.zenrira.musictube.ui.playlist.create

import io.reactivex.functions.Consumer
import util.log.Logger

internal class CreatePlaylistErrorLogger : Consumer<Throwable> {
    companion object {
        val instance = CreatePlaylistErrorLogger()
    }

    override fun accept(t: Throwable) {
        logError(t)
    }

    fun logError(e: Throwable) {
        Logger.e(e)
    }
}
