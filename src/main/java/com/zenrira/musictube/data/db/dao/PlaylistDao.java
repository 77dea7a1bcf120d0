/*
 * Declares playlist storage: single insert, update and delete by id, a live list of all playlists,
 * and a one-shot read of the most recent one.
 */
package com.zenrira.musictube.data.db.dao;

import com.zenrira.musictube.data.db.entity.Playlist;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

public interface PlaylistDao {

    void insert (Playlist playlist);

    void update (Playlist playlist);

    void deleteById(long id);

    Flowable<List<Playlist>> getAll();

    Maybe<Playlist> getLatest();
}
