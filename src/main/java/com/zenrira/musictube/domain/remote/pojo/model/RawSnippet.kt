/*
 * Holds title and channelTitle from a search snippet; only title declares a default.
 */
package com.zenrira.musictube.domain.remote.pojo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RawSnippet(
        @Expose @SerializedName("title") val title: String = "",
        @Expose @SerializedName("channelTitle") val channelTitle: String
)
