/*
 * Retrofit calls for a paged keyword search and a detail lookup, each returned as a Single that
 * emits one parsed response or an error.
 */
package com.zenrira.musictube.domain.remote.api

import com.zenrira.musictube.domain.remote.pojo.model.SearchPageResponse
import com.zenrira.musictube.domain.remote.pojo.model.VideoDetailResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/*
 * YouTube Data API v3.
 */
interface SearchService {

    /**
     * A null pageToken is left out of the query, so the first page is requested.
     */
    @GET("search?part=snippet&type=video&maxResults=10")
    fun searchList(@Query("q") text: String, @Query("pageToken") pageToken: String?): Single<SearchPageResponse>

    @GET("videos?part=snippet,contentDetails,statistics")
    fun getVideosDetail(@Query("id") ids: String): Single<VideoDetailResponse>
}
