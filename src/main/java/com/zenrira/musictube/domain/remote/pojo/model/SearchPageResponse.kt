/*
 * Models one page of JSON search results, holding the paging data and the result items.
 */
package com.zenrira.musictube.domain.remote.pojo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * nextPageToken is nullable because a page may carry no token, and items defaults to an empty
 * list.
 */
data class SearchPageResponse(
    @Expose
    @SerializedName("nextPageToken")
    val nextPageToken: String?,
    @Expose
    @SerializedName("pageInfo")
    val pageInfo: PageInfo,
    @Expose
    @SerializedName("items")
    val items: List<Item> = emptyList()
)
