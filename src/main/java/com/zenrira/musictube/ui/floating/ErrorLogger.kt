package com.zenrira.musictube.ui.floating

import io.reactivex.b.e
import util.log.Logger

class ErrorLogger private constructor() : e<Throwable> {

  override fun accept(t: Throwable) {
    logError(t)
  }

  fun logError(e: Throwable?) {
    Logger.logError(e)
  }

  companion object {
    val instance = ErrorLogger()
  }
}
