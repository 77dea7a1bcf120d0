/*
 * Holds a video's view, like and dislike counts parsed from JSON.
 */
package com.zenrira.musictube.domain.remote.pojo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The counts are Long so large totals fit, and each defaults to zero.
 */
data class Statistics(
    @Expose
    @SerializedName("viewCount")
    val viewCount: Long = 0,
    @Expose
    @SerializedName("likeCount")
    val likeCount: Long = 0,
    @Expose
    @SerializedName("dislikeCount")
    val dislikeCount: Long = 0,
)
