/*
 * Keeps playlists in a Room database. Each playlist's song list is stored as text in the list_song
 * column: the shared converter's songsToJson produces it on write and jsonToSongs turns it back on
 * read. insert, update and deleteById each run one statement inside a transaction. getAll is a
 * Flowable that reads the table again on every change, while getLatest is a Maybe that reads the
 * newest row by last_update once per subscription. The adapters are built in the constructor and
 * reused across calls.
 */
package com.zenrira.musictube.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenrira.musictube.data.db.entity.Playlist;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlaylistDaoImpl implements PlaylistDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<Playlist> insertAdapter;

    private final EntityDeletionOrUpdateAdapter<Playlist> updateAdapter;

    private final SharedSQLiteStatement deleteAdapter;

    private final SharedSQLiteStatement deleteByIdAdapter;

    // One converter instance serves the insert and update adapters and both queries, so list_song
    // is always written and read in the same format.
    private final com.zenrira.musictube.data.db.converter.SongListConverter songListConverter = new com.zenrira.musictube.data.db.converter.SongListConverter();

    public PlaylistDaoImpl(RoomDatabase database) {
        this.database = database;
        // Binds id, name, thumb_url, last_update and list_song at positions 1 to 5, in the query's
        // column order. Null strings and a null converted list go through bindNull.
        this.insertAdapter = new EntityInsertionAdapter<Playlist>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Playlist playlist) {
                stmt.bindLong(1, playlist.getId());
                if (playlist.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, playlist.getName());
                }
                if (playlist.getThumbUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, playlist.getThumbUrl());
                }
                // last_update is a primitive long, and it is the value getLatest sorts on.
                stmt.bindLong(4, playlist.getLastUpdate());
                final String _tmp;
                // The song list is converted to text before binding; if the converter returns
                // null, the column is written as NULL.
                _tmp = songListConverter.songsToJson(playlist.getListSong());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) stores an id of 0 as NULL, so a new playlist with an unset id is
                // not saved under 0. A nonzero id such as 5 is written as 5, and OR REPLACE
                // overwrites a row that clashes with it on a unique key.
                return "INSERT OR REPLACE INTO `playlist`(`id`,`name`,`thumb_url`,`last_update`,`list_song`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
        // Binds the same five values as the insert, then binds the id again for the WHERE clause.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Playlist>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Playlist playlist) {
                stmt.bindLong(1, playlist.getId());
                if (playlist.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, playlist.getName());
                }
                if (playlist.getThumbUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, playlist.getThumbUrl());
                }
                stmt.bindLong(4, playlist.getLastUpdate());
                final String _tmp;
                _tmp = songListConverter.songsToJson(playlist.getListSong());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
                // Position 6 feeds WHERE id, and position 1 sets id to that same value, so the row
                // keeps its id. For a playlist with id 5, positions 1 and 6 both get 5.
                stmt.bindLong(6, playlist.getId());
            }

            @Override
            public String createQuery() {
                // Only the row whose id equals the playlist's id changes; if no row has that id,
                // nothing is written. OR REPLACE removes another row if the new values clash with
                // it on a unique constraint.
                return "UPDATE OR REPLACE `playlist` SET `id` = ?,`name` = ?,`thumb_url` = ?,`last_update` = ?,`list_song` = ? WHERE `id` = ?";
            }
        };
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM playlist";
                return query;
            }
        };
        this.deleteByIdAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM playlist WHERE id = ?";
                return query;
            }
        };
    }

    @Override
    public void insert(Playlist playlist) {
        database.beginTransaction();
        try {
            insertAdapter.insert(playlist);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(Playlist playlist) {
        database.beginTransaction();
        try {
            // handle binds and runs the update for this one playlist inside the transaction, and
            // endTransaction rolls it back if it throws.
            updateAdapter.handle(playlist);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteById(long id) {
        // The shared statement is taken before the transaction and released in finally after the
        // transaction ends, so it is reused even if the delete fails. An id with no matching row
        // deletes nothing.
        final SupportSQLiteStatement stmt = deleteByIdAdapter.acquire();
        database.beginTransaction();
        try {
            int _argIndex = 1;
            // The id is bound on each call because the statement is shared between calls.
            stmt.bindLong(_argIndex, id);
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByIdAdapter.release(stmt);
        }
    }

    @Override
    public Flowable<List<Playlist>> getAll() {
        final String _sql = "SELECT * FROM playlist";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Runs again on every write to the playlist table, so subscribers see inserts, updates and
        // deletes. An empty table emits an empty list.
        return RxRoom.createFlowable(database, new String[]{"playlist"}, new Callable<List<Playlist>>() {
            @Override
            public List<Playlist> call() throws Exception {
                final Cursor _cursor = database.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumb_url");
                    final int _cursorIndexOfLastUpdate = _cursor.getColumnIndexOrThrow("last_update");
                    final int _cursorIndexOfListSong = _cursor.getColumnIndexOrThrow("list_song");
                    final List<Playlist> _result = new ArrayList<Playlist>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Playlist _item;
                        _item = new Playlist();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final String _tmpThumbUrl;
                        _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                        _item.setThumbUrl(_tmpThumbUrl);
                        final long _tmpLastUpdate;
                        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
                        _item.setLastUpdate(_tmpLastUpdate);
                        final String _tmpListSong;
                        _tmpListSong = _cursor.getString(_cursorIndexOfListSong);
                        // The stored text is turned back into a song list by the same converter
                        // that wrote it.
                        _item.setListSong(songListConverter.jsonToSongs(_tmpListSong));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Maybe<Playlist> getLatest() {
        // Sorting by last_update descending and keeping one row picks the most recently updated
        // playlist: with rows at 100 and 300, the one at 300 is returned. When rows tie, any one
        // of them may be picked.
        final String _sql = "SELECT * FROM playlist ORDER BY last_update DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Unlike getAll, this runs once per subscription and does not watch the table. Returning
        // null from the callable makes the Maybe complete without a value.
        return Maybe.fromCallable(new Callable<Playlist>() {
            @Override
            public Playlist call() throws Exception {
                final Cursor _cursor = database.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumb_url");
                    final int _cursorIndexOfLastUpdate = _cursor.getColumnIndexOrThrow("last_update");
                    final int _cursorIndexOfListSong = _cursor.getColumnIndexOrThrow("list_song");
                    final Playlist _result;
                    // With no rows, _result is null, so an empty table gives an empty Maybe rather
                    // than an error.
                    if(_cursor.moveToFirst()) {
                        _result = new Playlist();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _result.setId(_tmpId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _result.setName(_tmpName);
                        final String _tmpThumbUrl;
                        _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                        _result.setThumbUrl(_tmpThumbUrl);
                        final long _tmpLastUpdate;
                        _tmpLastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
                        _result.setLastUpdate(_tmpLastUpdate);
                        final String _tmpListSong;
                        _tmpListSong = _cursor.getString(_cursorIndexOfListSong);
                        _result.setListSong(songListConverter.jsonToSongs(_tmpListSong));
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query is released only when the callable is garbage collected, since each
            // new subscription runs it again.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
