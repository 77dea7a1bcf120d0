/*
 * Pairs a message with a link; both are required constructor values.
 */
package com.zenrira.musictube.domain.remote.pojo.model

data class ForceUpdateData(
        val message: String,
        val link: String
)
