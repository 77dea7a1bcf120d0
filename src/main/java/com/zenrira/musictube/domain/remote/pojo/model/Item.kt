package com.zenrira.musictube.domain.remote.pojo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/*
 * Holds info received from Youtube search api.
 */
data class Item(
        @Expose @SerializedName("id") val id: Id?,
        @Expose @SerializedName("snippet") val snippet: RawSnippet
)
