/*
 * Pairs a string key with an integer version; the constants name the "version" table and its two
 * columns.
 */
package com.zenrira.musictube.data.db.entity

class VersionRecord() {
    var key = ""
    var version = 0

    constructor(key: String, version: Int) : this(){
        this.key = key
        this.version = version
    }

    companion object{
        const val TABLE_NAME = "version"
        const val KEY = "key"
        const val VERSION = "version"
    }
}
