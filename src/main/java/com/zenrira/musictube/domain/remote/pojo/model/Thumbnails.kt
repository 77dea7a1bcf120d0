/*
 * Wraps the thumbnail image data found under the JSON key high.
 */
package com.zenrira.musictube.domain.remote.pojo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Thumbnails(
    @Expose
    @SerializedName("high")
    val thumbnail: HighThumb
)
