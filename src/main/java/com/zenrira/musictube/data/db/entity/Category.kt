/*
 * Category record whose name and code map to the JSON keys "Name" and "Code"; the companion
 * constants name the "category" table and its columns.
 */
package com.zenrira.musictube.data.db.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Category() {

    var id = 0L
    @Expose
    @SerializedName("Name")
    var name = ""
    var thumbId = ""
    var thumbUrl = ""
    @Expose
    @SerializedName("Code")
    var code = 0

    constructor(name: String, code: Int) : this(){
        this.name = name
        this.code = code
    }

    companion object{
        const val TABLE_NAME = "category"
        const val ID = "id"
        const val NAME = "name"
        const val THUMB_ID = "thumb_id"
        const val THUMB_URL = "thumb_url"
        const val CODE = "code"
    }
}
