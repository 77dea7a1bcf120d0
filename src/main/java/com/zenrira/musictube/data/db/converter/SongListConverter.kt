/*
 * Room type converter that stores a list of Song as one JSON string and rebuilds it with Gson; an
 * empty list is stored as "[]".
 */
package com.zenrira.musictube.data.db.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenrira.musictube.data.db.entity.Song
import java.lang.reflect.Type

class SongListConverter {

    // Song List <---> JSON
    @TypeConverter
    fun songsToJson(obj: List<Song>): String{
        val gson = Gson()
        return gson.toJson(obj)
    }

    @TypeConverter
    fun jsonToSongs(str: String): List<Song>{
        val gson = Gson()
        val listType: Type = SongListTypeToken().type
        return gson.fromJson<List<Song>>(str, listType)
    }

    // Song List Type Token
    private class SongListTypeToken : TypeToken<List<Song>>()
}
