/*
 * Contract for playlist storage: Flowables of all playlists and of the current one, with insert,
 * update and delete by id as Completables.
 */
package com.zenrira.musictube.domain.local;

import com.zenrira.musictube.data.db.entity.Playlist;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.List;

public interface PlaylistRepository {

    Flowable<List<Playlist>> getAll();

    Flowable<Playlist> getCurrent();

    Completable insert(Playlist playlist);

    Completable update(Playlist playlist);

    Completable deleteById(long id);
}
