/*
 * Writes version records and reads one back per key, deferring each DAO call to subscription.
 */
package com.zenrira.musictube.domain.local

import com.zenrira.musictube.data.db.AppDb
import com.zenrira.musictube.data.db.entity.VersionRecord
import io.reactivex.Completable
import io.reactivex.Flowable

class RoomVersionRepository(private val database: AppDb) : VersionRepository {

    override fun insert(version: VersionRecord): Completable {
        return Completable.fromAction {
            database.versionDao().insert(version)
        }
    }

    override fun search(key: String): Flowable<VersionRecord> {
        // A missing key yields VersionRecord(key, -1) instead of no value.
        return database.versionDao().getVersion(key)
            .defaultIfEmpty(VersionRecord(key, -1))
            .toFlowable()
    }
}
