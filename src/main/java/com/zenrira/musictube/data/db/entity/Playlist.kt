/*
 * Named, timestamped list of Song that can be passed through a Parcel. The companion is the Parcel
 * creator and also holds the table and column names. The songs are written as a typed list and
 * read back with Song's own creator.
 */
package com.zenrira.musictube.data.db.entity

import android.os.Parcel
import android.os.Parcelable

class Playlist() : Parcelable {
    companion object CREATOR : Parcelable.Creator<Playlist> {

        const val TABLE_NAME = "playlist"
        const val ID = "id"
        const val NAME = "name"
        const val THUMB_URL = "thumb_url"
        const val LAST_UPDATE = "last_update"
        const val LIST_SONG = "list_song"

        override fun createFromParcel(parcel: Parcel): Playlist {
            return Playlist(parcel)
        }

        override fun newArray(size: Int): Array<Playlist?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Must read in the order writeToParcel writes: id, name, thumbUrl, lastUpdate, then the song
     * list.
     */
    constructor(parcel: Parcel) : this(){
        id = parcel.readLong()
        name = parcel.readString()
        thumbUrl = parcel.readString()
        lastUpdate = parcel.readLong()
        listSong = parcel.createTypedArrayList(Song.CREATOR)
    }

    /**
     * Copies listSong into a new ArrayList, so later changes to the caller's list do not show
     * through here; id stays 0.
     */
    constructor(name: String, thumbUrl: String, lastUpdate: Long, listSong: List<Song>): this(){
        this.name = name
        this.thumbUrl = thumbUrl
        this.lastUpdate = lastUpdate
        val list = ArrayList<Song>()
        list.addAll(listSong)
        this.listSong = list
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(thumbUrl)
        parcel.writeLong(lastUpdate)
        parcel.writeTypedList(listSong)
    }

    override fun describeContents(): Int = 0

    var listSong: List<Song> = ArrayList()
    var name: String = ""
    var thumbUrl: String = ""
    var id:Long = 0L
    var lastUpdate: Long = 0L
}
