/*
 * Stores plain songs through their DAO and looks them up by display type. Writes run on
 * subscription, and a search that completes without emitting emits an empty list.
 */
package com.zenrira.musictube.domain.local

import com.zenrira.musictube.data.db.AppDb
import com.zenrira.musictube.data.db.entity.PlainSong
import io.reactivex.Completable
import io.reactivex.Flowable

class RoomPlainSongRepository(private val database: AppDb): PlainSongRepository {
    override fun insertAll(list: List<PlainSong>): Completable {
        return Completable.fromAction {
            database.plainSongDao().insertAll(list)
        }
    }

    override fun search(type: String): Flowable<List<PlainSong>> {
        return database.plainSongDao().getSongsByDisplayType(type).defaultIfEmpty(emptyList())
    }
}
