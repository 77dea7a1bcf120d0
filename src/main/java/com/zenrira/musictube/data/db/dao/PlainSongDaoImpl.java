/*
 * Keeps songs in a Room database. insertAll binds each PlainSong's sixteen fields into an INSERT
 * OR REPLACE, all inside one transaction. getSongsByDisplayType binds the requested type into a
 * pooled SELECT, and a Flowable runs it again whenever the plain_song table changes. Each run
 * copies the cursor into new PlainSong objects column by column. The statements are built once in
 * the constructor and share the database handle held here.
 */
package com.zenrira.musictube.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenrira.musictube.data.db.entity.PlainSong;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlainSongDaoImpl implements PlainSongDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<PlainSong> insertAdapter;

    private final SharedSQLiteStatement deleteAdapter;

    private final SharedSQLiteStatement deleteByDisplayTypeAdapter;

    public PlainSongDaoImpl(RoomDatabase database) {
        this.database = database;
        // Positions 1 to 16 must match the column list in the query: songId, author, related_url,
        // genre, id, name, album, total_view, youtube_title, thumb_url, duration, artist, title,
        // rating, itunes_url, display_type. Reordering either side writes values into the wrong
        // columns without any error.
        this.insertAdapter = new EntityInsertionAdapter<PlainSong>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, PlainSong plainSong) {
                // songId, total_view, duration and rating are primitives, so they are bound
                // directly and are never NULL. Every other field is a String that may be null.
                stmt.bindLong(1, plainSong.getSongId());
                if (plainSong.getAuthor() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, plainSong.getAuthor());
                }
                if (plainSong.getRelatedUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, plainSong.getRelatedUrl());
                }
                if (plainSong.getGenre() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, plainSong.getGenre());
                }
                // The id column holds a String and is separate from the numeric songId bound at
                // position 1.
                if (plainSong.getId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, plainSong.getId());
                }
                if (plainSong.getName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, plainSong.getName());
                }
                if (plainSong.getAlbum() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, plainSong.getAlbum());
                }
                stmt.bindLong(8, plainSong.getTotalView());
                if (plainSong.getYoutubeTitle() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, plainSong.getYoutubeTitle());
                }
                if (plainSong.getThumbUrl() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, plainSong.getThumbUrl());
                }
                stmt.bindLong(11, plainSong.getDuration());
                if (plainSong.getArtist() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, plainSong.getArtist());
                }
                if (plainSong.getTitle() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, plainSong.getTitle());
                }
                stmt.bindLong(14, plainSong.getRating());
                if (plainSong.getItunesUrl() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, plainSong.getItunesUrl());
                }
                // display_type is the value getSongsByDisplayType filters on, so a song stored
                // with a null type never matches any query.
                if (plainSong.getDisplayType() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, plainSong.getDisplayType());
                }
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) turns a songId of 0 into NULL, so a song with an unset id is not
                // saved under 0. A song with songId 42 is written as 42, and OR REPLACE replaces
                // any row that clashes with it on a unique key.
                return "INSERT OR REPLACE INTO `plain_song`(`songId`,`author`,`related_url`,`genre`,`id`,`name`,`album`,`total_view`,`youtube_title`,`thumb_url`,`duration`,`artist`,`title`,`rating`,`itunes_url`,`display_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM plain_song";
                return query;
            }
        };
        this.deleteByDisplayTypeAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM plain_song WHERE display_type = ?";
                return query;
            }
        };
    }

    @Override
    public void insertAll(List<PlainSong> songs) {
        // One transaction covers the whole list: a failure on any song skips
        // setTransactionSuccessful, so endTransaction rolls back all earlier inserts. An empty
        // list commits nothing.
        database.beginTransaction();
        try {
            insertAdapter.insert(songs);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Flowable<List<PlainSong>> getSongsByDisplayType(String displayType) {
        final String _sql = "SELECT * FROM plain_song WHERE display_type = ?";
        // The pooled query is acquired with room for one argument and bound here, before the
        // Flowable exists, so every re-run uses the same display type.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null type binds NULL, and display_type = NULL is never true in SQL, so the Flowable
        // then emits only empty lists.
        if (displayType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, displayType);
        }
        // Invalidation works per table, so inserting songs of any display type runs this query
        // again and re-emits, even when the filtered rows did not change.
        return RxRoom.createFlowable(database, new String[]{"plain_song"}, new Callable<List<PlainSong>>() {
            @Override
            public List<PlainSong> call() throws Exception {
                final Cursor _cursor = database.query(_statement);
                try {
                    // Column positions are looked up by name once per run, so the column order of
                    // SELECT * does not matter. getColumnIndexOrThrow throws if the table lacks
                    // one of these columns.
                    final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("songId");
                    final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
                    final int _cursorIndexOfRelatedUrl = _cursor.getColumnIndexOrThrow("related_url");
                    final int _cursorIndexOfGenre = _cursor.getColumnIndexOrThrow("genre");
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
                    final int _cursorIndexOfTotalView = _cursor.getColumnIndexOrThrow("total_view");
                    final int _cursorIndexOfYoutubeTitle = _cursor.getColumnIndexOrThrow("youtube_title");
                    final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumb_url");
                    final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
                    final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("rating");
                    final int _cursorIndexOfItunesUrl = _cursor.getColumnIndexOrThrow("itunes_url");
                    final int _cursorIndexOfDisplayType = _cursor.getColumnIndexOrThrow("display_type");
                    // Sized to the number of matching rows.
                    final List<PlainSong> _result = new ArrayList<PlainSong>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PlainSong _item;
                        _item = new PlainSong();
                        final long _tmpSongId;
                        // Each row becomes a new PlainSong. Numeric columns are read at the width
                        // of their field: long for songId and total_view, int for duration and
                        // rating.
                        _tmpSongId = _cursor.getLong(_cursorIndexOfSongId);
                        _item.setSongId(_tmpSongId);
                        final String _tmpAuthor;
                        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                        _item.setAuthor(_tmpAuthor);
                        final String _tmpRelatedUrl;
                        _tmpRelatedUrl = _cursor.getString(_cursorIndexOfRelatedUrl);
                        _item.setRelatedUrl(_tmpRelatedUrl);
                        final String _tmpGenre;
                        _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
                        _item.setGenre(_tmpGenre);
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final String _tmpAlbum;
                        _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
                        _item.setAlbum(_tmpAlbum);
                        final long _tmpTotalView;
                        _tmpTotalView = _cursor.getLong(_cursorIndexOfTotalView);
                        _item.setTotalView(_tmpTotalView);
                        final String _tmpYoutubeTitle;
                        _tmpYoutubeTitle = _cursor.getString(_cursorIndexOfYoutubeTitle);
                        _item.setYoutubeTitle(_tmpYoutubeTitle);
                        final String _tmpThumbUrl;
                        _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                        _item.setThumbUrl(_tmpThumbUrl);
                        final int _tmpDuration;
                        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                        _item.setDuration(_tmpDuration);
                        final String _tmpArtist;
                        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                        _item.setArtist(_tmpArtist);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _item.setTitle(_tmpTitle);
                        final int _tmpRating;
                        _tmpRating = _cursor.getInt(_cursorIndexOfRating);
                        _item.setRating(_tmpRating);
                        final String _tmpItunesUrl;
                        _tmpItunesUrl = _cursor.getString(_cursorIndexOfItunesUrl);
                        _item.setItunesUrl(_tmpItunesUrl);
                        final String _tmpDisplayType;
                        _tmpDisplayType = _cursor.getString(_cursorIndexOfDisplayType);
                        _item.setDisplayType(_tmpDisplayType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally keeps the cursor from leaking when a row fails to map.
                    _cursor.close();
                }
            }

            // Releasing the pooled query waits until the callable is garbage collected, because
            // the Flowable may run it again until then.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
