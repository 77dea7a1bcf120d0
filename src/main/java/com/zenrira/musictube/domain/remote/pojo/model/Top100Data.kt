/*
 * Parses a versioned song list from JSON straight into PlainSong database entities.
 */
package com.zenrira.musictube.domain.remote.pojo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zenrira.musictube.data.db.entity.PlainSong

/**
 * version defaults to -1 and listSong to an empty list when those values are not supplied.
 */
data class Top100Data(
    @Expose
    @SerializedName("Version")
    val version: Int = -1,
    @Expose
    @SerializedName("Top100Songs")
    val listSong: List<PlainSong> = emptyList(),
)
