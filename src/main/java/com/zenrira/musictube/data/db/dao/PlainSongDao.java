/*
 * Declares song storage: a bulk insert and a live query filtered by display type.
 */
package com.zenrira.musictube.data.db.dao;

import com.zenrira.musictube.data.db.entity.PlainSong;

import io.reactivex.Flowable;

import java.util.List;

public interface PlainSongDao {
    void insertAll(List<PlainSong> songs);

    Flowable<List<PlainSong>> getSongsByDisplayType(String displayType);
}
