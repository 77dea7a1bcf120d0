/*
 * Holds the videoId JSON value, which defaults to an empty string.
 */
package com.zenrira.musictube.domain.remote.pojo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Id(
        @Expose @SerializedName("videoId") val videoId: String = ""
)
