/*
 * Holds the duration string from JSON, empty when the key is absent.
 */
package com.zenrira.musictube.domain.remote.pojo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ContentDetails(
        @Expose @SerializedName("duration") val duration: String = ""
)
