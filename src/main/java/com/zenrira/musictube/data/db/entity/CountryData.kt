/*
 * Root of the country JSON: "Config" carries a version number and "Nations" the country list,
 * defaulting to 0 and empty.
 */
package com.zenrira.musictube.data.db.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CountryData(@Expose @SerializedName("Config") val version: Int = 0,
                       @Expose @SerializedName("Nations") val listCountry: List<Country> = listOf())
