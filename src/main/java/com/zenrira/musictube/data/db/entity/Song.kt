/*
 * Song or video record whose column names are given by the companion constants, passed between
 * Android components as a Parcelable. writeToParcel copies the fields into a Parcel one by one,
 * and the Parcel constructor, reached through CREATOR, reads them back in the same order. Two
 * songs are equal whenever their videoId matches.
 */
package com.zenrira.musictube.data.db.entity

import android.os.Parcel
import android.os.Parcelable

class Song() : Parcelable{

    var id = 0L
    var title = ""
    var description = ""
    var videoId = ""
    var thumbUrl = ""
    var channelTitle = ""
    var duration = ""
    var displayType = ""
    var likeCount = 0L
    var dislikeCount = 0L
    var viewCount = 0L

    /**
     * The companion is both the Parcelable CREATOR that Android finds by name and the holder of
     * the column constants; newArray returns an all-null array for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<Song>{
        const val TABLE_NAME = "song"
        const val ID = "id"
        const val TITLE = "title"
        const val DESCRIPTION = "description"
        const val VIDEO_ID = "video_id"
        const val THUMB_URL = "thumb_url"
        const val CHANNEL_TITLE = "channel_title"
        const val DURATION = "duration"
        const val LIKE_COUNT = "like_count"
        const val DISLIKE_COUNT = "dislike_count"
        const val VIEW_COUNT = "view_count"
        const val DISPLAY_TYPE = "display_type"

        override fun createFromParcel(parcel: Parcel): Song {
            return Song(parcel)
        }

        override fun newArray(size: Int): Array<Song?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads must mirror writeToParcel exactly: id, six strings, three longs, then displayType. Any
     * shift mixes fields up, and a null string fails at !! with an exception.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        title = parcel.readString()!!
        description = parcel.readString()!!
        videoId = parcel.readString()!!
        thumbUrl = parcel.readString()!!
        channelTitle = parcel.readString()!!
        duration = parcel.readString()!!
        likeCount = parcel.readLong()
        dislikeCount = parcel.readLong()
        viewCount = parcel.readLong()
        displayType = parcel.readString()!!
    }

    /**
     * id stays 0 here until something sets it.
     */
    constructor(title: String, description: String, videoId: String, thumbUrl: String,
                channelTitle: String, duration: String, likeCount: Long, dislikeCount: Long,
                viewCount: Long, displayType: String) : this(){

        this.title = title
        this.description = description
        this.videoId = videoId
        this.thumbUrl = thumbUrl
        this.channelTitle = channelTitle
        this.duration = duration
        this.likeCount = likeCount
        this.dislikeCount = dislikeCount
        this.viewCount = viewCount
        this.displayType = displayType
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(videoId)
        parcel.writeString(thumbUrl)
        parcel.writeString(channelTitle)
        parcel.writeString(duration)
        parcel.writeLong(likeCount)
        parcel.writeLong(dislikeCount)
        parcel.writeLong(viewCount)
        parcel.writeString(displayType)
    }

    /**
     * Only videoId decides equality, so two copies of one video with different ids or counts are
     * equal; hashCode uses videoId too, keeping the two consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Song

        if (videoId != other.videoId) return false

        return true
    }

    override fun hashCode(): Int {
        return videoId.hashCode()
    }


    override fun describeContents(): Int {
        return 0
    }
}
