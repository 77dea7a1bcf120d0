/*
 * Holds app settings read from a remote JSON config, which Gson maps through the snake_case keys
 * named in each @SerializedName.
 */
package com.zenrira.musictube.domain.remote.pojo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor; when that
 * constructor is used, a missing intro_count key leaves introCount at 50.
 */
data class RemoteConfig(
    @Expose
    @SerializedName("ad_after_songs")
    val adAfterSongs: Int = 0,
    @Expose
    @SerializedName("ad_after_interval")
    val adAfterInterval: Int = 5,
    @Expose
    @SerializedName("contact_email")
    val contactEmail: String = "support@mail.example",
    @Expose
    @SerializedName("force_update")
    val forceUpdate: Boolean = false,
    @Expose
    @SerializedName("update_message")
    val updateMessage: String = "",
    @Expose
    @SerializedName("update_link")
    val updateLink: String = "",
    @Expose
    @SerializedName("intro_count")
    val introCount: Int = 50
)
