/*
 * Contract for song storage: a Completable bulk insert and a Flowable of song lists matched by a
 * type string.
 */
package com.zenrira.musictube.domain.local;

import com.zenrira.musictube.data.db.entity.PlainSong;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.List;

public interface PlainSongRepository {

    Completable insertAll(List<PlainSong> list);

    Flowable<List<PlainSong>> search(String type);
}
