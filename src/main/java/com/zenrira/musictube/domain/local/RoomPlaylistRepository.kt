/*
 * Wraps the playlist DAO: reads come back as Flowables with empty fallbacks, and insert, update
 * and delete run the DAO call only when the returned Completable is subscribed.
 */
package com.zenrira.musictube.domain.local

import com.zenrira.musictube.data.db.AppDb
import com.zenrira.musictube.data.db.entity.Playlist
import io.reactivex.Completable
import io.reactivex.Flowable

class RoomPlaylistRepository(private val database: AppDb): PlaylistRepository {

    override fun getAll(): Flowable<List<Playlist>> {
        return database.playlistDao().getAll().defaultIfEmpty(emptyList())
    }

    override fun getCurrent(): Flowable<Playlist> {
        // When getLatest yields nothing, a blank Playlist() is emitted instead, so subscribers get
        // one value either way.
        return database.playlistDao().getLatest().defaultIfEmpty(Playlist()).toFlowable()
    }

    override fun insert(playlist: Playlist): Completable {
        return Completable.fromAction {
            database.playlistDao().insert(playlist)
        }
    }

    override fun update(playlist: Playlist): Completable {
        return Completable.fromAction {
            database.playlistDao().update(playlist)
        }
    }

    override fun deleteById(id: Long): Completable {
        return Completable.fromAction {
            database.playlistDao().deleteById(id)
        }
    }
}
