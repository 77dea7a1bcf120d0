/*
 * Contract for version records: a Completable insert and a Flowable of the record for a string
 * key.
 */
package com.zenrira.musictube.domain.local;

import com.zenrira.musictube.data.db.entity.VersionRecord;

import io.reactivex.Completable;
import io.reactivex.Flowable;

public interface VersionRepository {

    Completable insert(VersionRecord version);

    Flowable<VersionRecord> search(String key);
}
