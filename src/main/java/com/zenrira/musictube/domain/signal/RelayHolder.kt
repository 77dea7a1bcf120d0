/*
 * Wraps a PublishRelay; accept forwards values, and subclasses may override it.
 */
package com.zenrira.musictube.domain.signal

import com.jakewharton.rxrelay2.PublishRelay

abstract class RelayHolder<T>(val relay: PublishRelay<T>) {
    open fun accept(it: T) {
        relay.accept(it)
    }
}
