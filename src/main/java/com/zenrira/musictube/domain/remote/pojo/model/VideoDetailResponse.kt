/*
 * Wraps the list of video detail items, which defaults to an empty list.
 */
package com.zenrira.musictube.domain.remote.pojo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VideoDetailResponse(
    @Expose
    @SerializedName("items")
    val items: List<VideoDetailItem> = emptyList()
)
