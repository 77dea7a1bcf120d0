/*
 * Holds a video's descriptive text fields and its thumbnails, and serves as the snippet of
 * VideoDetailItem.
 */
package com.zenrira.musictube.domain.remote.pojo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The three text fields default to empty strings, while thumbnails has no default.
 */
data class VideoDetailSnippet(
    @Expose
    @SerializedName("description")
    val description: String = "",
    @Expose
    @SerializedName("title")
    val title: String = "",
    @Expose
    @SerializedName("channelTitle")
    val channelTitle: String = "",
    @Expose
    @SerializedName("thumbnails")
    val thumbnails: Thumbnails
)
