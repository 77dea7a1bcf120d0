/*
 * Logs throwables through Timber at error level, and as an RxJava Consumer the single shared
 * instance can be passed directly as a subscribe error handler.
 */
package com.zenrira.musictube.ui.floating

import io.reactivex.functions.Consumer
import timber.log.Timber

class ErrorLogger private constructor() : Consumer<Throwable> {

  override fun accept(t: Throwable) {
    logError(t)
  }

  fun logError(e: Throwable?) {
    Timber.e(e)
  }

  companion object {
    val instance = ErrorLogger()
  }
}
