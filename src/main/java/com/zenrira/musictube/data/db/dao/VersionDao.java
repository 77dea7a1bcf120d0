/*
 * Declares storage of version records: insert one, or look one up by key.
 */
package com.zenrira.musictube.data.db.dao;

import com.zenrira.musictube.data.db.entity.VersionRecord;

import io.reactivex.Maybe;

public interface VersionDao {

    void insert(VersionRecord version);

    Maybe<VersionRecord> getVersion(String key);
}
