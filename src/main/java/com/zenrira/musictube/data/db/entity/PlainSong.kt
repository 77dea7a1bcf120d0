/*
 * Song record as it arrives in JSON, which can also be passed through a Parcel and turned into the
 * Song type. Gson fills the fields from capitalised JSON keys, while songId and displayType carry
 * no SerializedName. The companion serves as the Parcel creator and also holds string names for
 * the table and its columns. toSong copies a subset of the fields and turns the duration in
 * seconds into an ISO-8601 period string.
 */
package com.zenrira.musictube.data.db.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.joda.time.Duration
import org.joda.time.format.ISOPeriodFormat

class PlainSong() : Parcelable {
    companion object CREATOR : Parcelable.Creator<PlainSong> {

        /**
         * Table and column names; these strings are separate from the JSON keys on the fields
         * below.
         */
        const val TABLE_NAME = "plain_song"
        const val SONG_ID = "songId"
        const val DISPLAY_TYPE = "display_type"
        const val AUTHOR = "author"
        const val NAME = "name"
        const val TOTAL_VIEW = "total_view"
        const val RATING = "rating"
        const val YOUTUBE_TITLE = "youtube_title"
        const val THUMB_URL = "thumb_url"
        const val DURATION = "duration"
        const val ARTIST = "artist"
        const val TITLE = "title"
        const val ITUNES_URL = "itunes_url"
        const val RELATED_URL = "related_url"
        const val GENRE = "genre"
        const val ID="id"
        const val ALBUM = "album"

        override fun createFromParcel(parcel: Parcel): PlainSong {
            return PlainSong(parcel)
        }

        override fun newArray(size: Int): Array<PlainSong?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in one place but not the other misaligns every value after it.
     */
    constructor(parcel: Parcel):this(){
        songId = parcel.readLong()
        author = parcel.readString()
        relatedUrl = parcel.readString()
        genre = parcel.readString()
        id = parcel.readString()
        name = parcel.readString()
        album = parcel.readString()
        totalView = parcel.readLong()
        youtubeTitle = parcel.readString()
        thumbUrl = parcel.readString()
        duration = parcel.readInt()
        artist = parcel.readString()
        title = parcel.readString()
        rating = parcel.readInt()
        itunesUrl = parcel.readString()
        displayType =  parcel.readString()
    }

    /**
     * Keep this order in step with the Parcel constructor above.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(songId)
        parcel.writeString(author)
        parcel.writeString(relatedUrl)
        parcel.writeString(genre)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(album)
        parcel.writeLong(totalView)
        parcel.writeString(youtubeTitle)
        parcel.writeString(thumbUrl)
        parcel.writeInt(duration)
        parcel.writeString(artist)
        parcel.writeString(title)
        parcel.writeInt(rating)
        parcel.writeString(itunesUrl)
        parcel.writeString(displayType)
    }

    override fun describeContents(): Int = 0

    var songId: Long = 0L
    var displayType: String = ""

    @SerializedName("Author")
    @Expose
    var author: String = ""
    @SerializedName("Name")
    @Expose
    var name: String = ""
    @SerializedName("TotalView")
    @Expose
    var totalView: Long = 0L
    @SerializedName("Rating")
    @Expose
    var rating: Int = 0
    @SerializedName("YoutubeTitle")
    @Expose
    var youtubeTitle: String = ""
    @SerializedName("ThumbnailUrl")
    @Expose
    var thumbUrl: String = ""
    /**
     * Length in whole seconds, which the multiplication by 1000 in toSong depends on.
     */
    @SerializedName("Duration")
    @Expose
    var duration: Int = 0
    @SerializedName("Artist")
    @Expose
    var artist: String = ""
    @SerializedName("Title")
    @Expose
    var title: String = ""
    @SerializedName("UrlItunes")
    @Expose
    var itunesUrl: String = ""
    @SerializedName("RelatedUrlString")
    @Expose
    var relatedUrl: String = ""
    @SerializedName("Genre")
    @Expose
    var genre: String = ""
    @SerializedName("Id")
    @Expose
    var id: String = ""
    @SerializedName("Album")
    @Expose
    var album: String = ""

    /**
     * The Song's title comes from youtubeTitle and its videoId from id. The plain title, artist,
     * album and genre are not carried over.
     */
    fun toSong(): Song{
        val song = Song()
        song.title = youtubeTitle
        song.channelTitle = author
        song.videoId = id
        song.thumbUrl = thumbUrl
        // Seconds become milliseconds, then a Joda Period printed in ISO form. For example, 215
        // becomes 215000 ms, which is 3 minutes 35 seconds and prints as "PT3M35S"; 0 prints as
        // "PT0S".
        val periodString = ISOPeriodFormat.standard().print(Duration((duration * 1000).toLong()).toPeriod())
        song.duration = periodString
        return song
    }
}
