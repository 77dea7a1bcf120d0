/*
 * A second singleton Boolean relay; events reach only current subscribers.
 */
package com.zenrira.musictube.domain.signal

import com.jakewharton.rxrelay2.PublishRelay

object PlayingRelay : RelayHolder<Boolean>(PublishRelay.create())
