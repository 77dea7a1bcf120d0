/*
 * Maps totalResults into totalResult, alongside resultsPerPage; both default to zero when missing.
 */
package com.zenrira.musictube.domain.remote.pojo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PageInfo(
        @Expose @SerializedName("totalResults") val totalResult: Int = 0,
        @Expose @SerializedName("resultsPerPage") val resultsPerPage: Int = 0
)
