/*
 * Holds a thumbnail url from JSON, an empty string if absent.
 */
package com.zenrira.musictube.domain.remote.pojo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HighThumb(
        @Expose @SerializedName("url") val url: String = ""
)
