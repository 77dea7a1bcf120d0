/*
 * Retrofit call for query suggestions that returns the raw ResponseBody, which the caller must
 * parse and close.
 */
package com.zenrira.musictube.domain.remote.api

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query

/*
 * Google suggest: the body reads ["text",["suggestion",...]].
 */
interface SuggestService {

    @GET("complete/search?client=firefox&ds=yt")
    fun getSuggestText(@Query("q") text: String): Single<ResponseBody>
}
