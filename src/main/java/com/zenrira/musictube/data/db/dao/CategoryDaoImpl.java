/*
 * Keeps categories in a Room database using statements written out by hand. Writes go through an
 * insertion adapter or a shared delete statement, and each runs inside a transaction. getAll wraps
 * one pooled SELECT in a Flowable that reads the table again whenever it changes. The adapters are
 * created once in the constructor and reused on every call, all on the single database handle held
 * here. Rows are copied to Category objects column by column, and null strings are written as SQL
 * NULL.
 */
package com.zenrira.musictube.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenrira.musictube.data.db.entity.Category;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoryDaoImpl implements CategoryDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<Category> insertAdapter;

    private final SharedSQLiteStatement deleteAdapter;

    public CategoryDaoImpl(RoomDatabase database) {
        this.database = database;

        // Bind positions follow the column order of the query below: 1 id, 2 name, 3 code, 4
        // thumb_id, 5 thumb_url. Null strings go through bindNull because bindString does not take
        // null.
        this.insertAdapter = new EntityInsertionAdapter<Category>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Category category) {
                // id and code are primitives, so they are bound directly; an id of 0 is turned
                // into NULL by the query's nullif.
                stmt.bindLong(1, category.getId());
                if (category.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, category.getName());
                }
                stmt.bindLong(3, category.getCode());
                if (category.getThumbId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, category.getThumbId());
                }
                if (category.getThumbUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, category.getThumbUrl());
                }
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) stores an id of 0 as NULL, so a Category whose id was never set is
                // not saved under key 0. An id of 7 is written as 7, and OR REPLACE then
                // overwrites any row that clashes with it on a unique key.
                return "INSERT OR REPLACE INTO `category`(`id`,`name`,`code`,`thumb_id`,`thumb_url`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
        // One compiled DELETE statement is kept for reuse; deleteAll takes it with acquire and
        // hands it back with release.
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM category";
                return query;
            }
        };
    }

    @Override
    public void insertAll(List<Category> categories) {
        // The transaction makes the batch all or nothing: if any row fails,
        // setTransactionSuccessful is skipped and endTransaction rolls back every insert. An empty
        // list commits nothing.
        database.beginTransaction();
        try {
            insertAdapter.insert(categories);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The shared statement is taken before the transaction and released in finally after the
        // transaction ends, so it goes back for reuse even when the delete throws.
        final SupportSQLiteStatement stmt = deleteAdapter.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAdapter.release(stmt);
        }
    }

    @Override
    public Flowable<List<Category>> getAll() {
        final String _sql = "SELECT * FROM category";
        // Acquired once per getAll call and reused by every re-run of the callable, so it cannot
        // be released after a single query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The callable runs on each subscription and again whenever a write invalidates the
        // category table, so subscribers get a fresh full list after insertAll or deleteAll. An
        // empty table yields an empty list, not an error.
        return RxRoom.createFlowable(database, new String[]{"category"}, new Callable<List<Category>>() {
            @Override
            public List<Category> call() throws Exception {
                final Cursor _cursor = database.query(_statement);
                try {
                    // Column positions are looked up by name once per run, so the mapping does not
                    // depend on the column order of SELECT *. A missing column throws.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
                    final int _cursorIndexOfThumbId = _cursor.getColumnIndexOrThrow("thumb_id");
                    final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumb_url");
                    // Sized to the row count, so the list does not grow while rows are copied.
                    final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Category _item;
                        _item = new Category();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final int _tmpCode;
                        _tmpCode = _cursor.getInt(_cursorIndexOfCode);
                        _item.setCode(_tmpCode);
                        final String _tmpThumbId;
                        _tmpThumbId = _cursor.getString(_cursorIndexOfThumbId);
                        _item.setThumbId(_tmpThumbId);
                        final String _tmpThumbUrl;
                        _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                        _item.setThumbUrl(_tmpThumbUrl);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally, so a failure while mapping a row does not leak the
                    // cursor.
                    _cursor.close();
                }
            }

            // The pooled query is released only when the callable is garbage collected, since the
            // Flowable may run it again at any time before then.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
