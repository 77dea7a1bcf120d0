/*
 * Maps capitalised JSON keys Version and Categories; missing fields fall back to version -1 and an
 * empty list.
 */
package com.zenrira.musictube.domain.remote.pojo.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zenrira.musictube.data.db.entity.Category

data class CategoryData(
        @Expose @SerializedName("Version") val version: Int = -1,
        @Expose @SerializedName("Categories") val categories: List<Category> = listOf()
)
