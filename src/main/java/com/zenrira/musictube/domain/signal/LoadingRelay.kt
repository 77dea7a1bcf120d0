/*
 * Process-wide PublishRelay of Boolean, reached through RelayHolder.accept.
 */
package com.zenrira.musictube.domain.signal

import com.jakewharton.rxrelay2.PublishRelay

object LoadingRelay : RelayHolder<Boolean>(PublishRelay.create())
