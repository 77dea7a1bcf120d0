/*
 * Keeps version records in a Room database, with a keyed insert and a one-shot lookup. insert
 * writes a VersionRecord's key and version through INSERT OR REPLACE inside a transaction.
 * getVersion binds the key into a pooled SELECT that a Maybe runs once per subscription, reading
 * at most the first matching row. The statements are built once in the constructor and reuse the
 * database handle held here.
 */
package com.zenrira.musictube.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenrira.musictube.data.db.entity.VersionRecord;

import io.reactivex.Maybe;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VersionDaoImpl implements VersionDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<VersionRecord> insertAdapter;

    private final EntityDeletionOrUpdateAdapter<VersionRecord> deleteAdapter;

    private final SharedSQLiteStatement deleteByKeyAdapter;

    public VersionDaoImpl(RoomDatabase database) {
        this.database = database;

        // Binds key at position 1 and version at position 2, and a null key is bound as NULL.
        // There is no nullif here, so the key is written exactly as given.
        this.insertAdapter = new EntityInsertionAdapter<VersionRecord>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, VersionRecord versionRecord) {
                if (versionRecord.getKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, versionRecord.getKey());
                }
                stmt.bindLong(2, versionRecord.getVersion());
            }

            @Override
            public String createQuery() {
                // If key carries a unique or primary key constraint, inserting the same key again
                // replaces the stored row: writing version 3 and then 4 leaves 4.
                return "INSERT OR REPLACE INTO `version`(`key`,`version`) VALUES (?,?)";
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<VersionRecord>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, VersionRecord versionRecord) {
                if (versionRecord.getKey() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, versionRecord.getKey());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `version` WHERE `key` = ?";
            }
        };
        this.deleteByKeyAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM version WHERE KEY = ?";
                return query;
            }
        };
    }

    @Override
    public void insert(VersionRecord version) {
        // The single insert commits only when setTransactionSuccessful runs; if it fails,
        // endTransaction rolls it back.
        database.beginTransaction();
        try {
            insertAdapter.insert(version);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Maybe<VersionRecord> getVersion(String key) {
        // SQLite column names are not case sensitive, so KEY matches the key column.
        final String _sql = "SELECT * FROM version WHERE KEY = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null key binds NULL, and key = NULL never matches, so the Maybe then completes empty.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        // Runs the query once per subscription without watching the table; a null result completes
        // the Maybe without a value.
        return Maybe.fromCallable(new Callable<VersionRecord>() {
            @Override
            public VersionRecord call() throws Exception {
                final Cursor _cursor = database.query(_statement);
                try {
                    final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
                    final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
                    final VersionRecord _result;
                    // Only the first row is read, so if several rows share a key, one of them is
                    // returned.
                    if(_cursor.moveToFirst()) {
                        _result = new VersionRecord();
                        final String _tmpKey;
                        _tmpKey = _cursor.getString(_cursorIndexOfKey);
                        _result.setKey(_tmpKey);
                        final int _tmpVersion;
                        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                        _result.setVersion(_tmpVersion);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query is released when the callable is garbage collected, since each
            // subscription runs it again.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
