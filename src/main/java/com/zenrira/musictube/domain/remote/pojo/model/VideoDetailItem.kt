/*
 * Ties one video's id to its snippet, content details and statistics, as found in a video detail
 * response.
 */
package com.zenrira.musictube.domain.remote.pojo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only id has a default, and the three nested objects are declared non-null.
 */
data class VideoDetailItem(
    @Expose
    @SerializedName("id")
    val id: String = "",
    @Expose
    @SerializedName("snippet")
    val snippet: VideoDetailSnippet,
    @Expose
    @SerializedName("contentDetails")
    val contentDetails: ContentDetails,
    @Expose
    @SerializedName("statistics")
    val statistics: Statistics
)
