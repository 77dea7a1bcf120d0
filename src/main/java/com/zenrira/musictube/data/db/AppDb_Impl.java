/*
 * Implements the Room database over four tables. The open helper creates their schema, drops the
 * tables when Room rebuilds them, and starts change tracking on each open. The shared TABLES list
 * drives dropping, invalidation tracking and clearing, so a new table must be added both there and
 * in createAllTables. Each DAO accessor builds its implementation once per database instance and
 * then keeps returning that object.
 */
package com.zenrira.musictube.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zenrira.musictube.data.db.dao.CategoryDao;
import com.zenrira.musictube.data.db.dao.CategoryDaoImpl;
import com.zenrira.musictube.data.db.dao.PlainSongDao;
import com.zenrira.musictube.data.db.dao.PlainSongDaoImpl;
import com.zenrira.musictube.data.db.dao.PlaylistDao;
import com.zenrira.musictube.data.db.dao.PlaylistDaoImpl;
import com.zenrira.musictube.data.db.dao.VersionDao;
import com.zenrira.musictube.data.db.dao.VersionDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDb_Impl extends AppDb {
    // One list is used by dropAllTables, the invalidation tracker and clearAllTables, so a table
    // missing here is neither dropped, watched nor cleared.
    private static final String[] TABLES = {"category", "plain_song", "playlist", "version"};

    // Volatile so that the unlocked null check in categoryDao sees a DAO that another thread has
    // published; the same holds for the three fields below.
    private volatile CategoryDao categoryDao;

    private volatile PlainSongDao plainSongDao;

    private volatile PlaylistDao playlistDao;

    private volatile VersionDao versionDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1. Room stores the identity string given below and compares it on later
        // opens, failing when the stored schema does not match.
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // IF NOT EXISTS lets these statements run over existing tables without failing;
                // primitive columns are NOT NULL, while text columns accept null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `code` INTEGER NOT NULL, `thumb_id` TEXT, `thumb_url` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `plain_song` (`songId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `author` TEXT, `related_url` TEXT, `genre` TEXT, `id` TEXT, `name` TEXT, `album` TEXT, `total_view` INTEGER NOT NULL, `youtube_title` TEXT, `thumb_url` TEXT, `duration` INTEGER NOT NULL, `artist` TEXT, `title` TEXT, `rating` INTEGER NOT NULL, `itunes_url` TEXT, `display_type` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `playlist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `thumb_url` TEXT, `last_update` INTEGER NOT NULL, `list_song` TEXT)");
                // The version table is keyed by its text key, so it holds at most one row per key;
                // the other tables use autoincrement ids.
                db.execSQL("CREATE TABLE IF NOT EXISTS `version` (`key` TEXT NOT NULL, `version` INTEGER NOT NULL, PRIMARY KEY(`key`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                // Must run on every open, before any query, so that writes to the listed tables
                // reach observers.
                internalInitInvalidationTracker(db);
            }
        }, "musictube-schema-1", "musictube-schema-1");
        final SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, TABLES);
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // All deletes share one transaction: if any DELETE throws, setTransactionSuccessful is
            // skipped and endTransaction rolls every table back.
            super.beginTransaction();
            for (String table : TABLES) {
                // DELETE keeps the tables and does not reset AUTOINCREMENT counters, so if the
                // last category id was 7 before clearing, the next insert gets 8.
                db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public CategoryDao categoryDao() {
        // Double-checked locking takes the lock only while the DAO is still null. The inner check
        // stops two racing threads from each building one, and all four getters lock on this
        // database.
        if (categoryDao == null) {
            synchronized (this) {
                if (categoryDao == null) {
                    categoryDao = new CategoryDaoImpl(this);
                }
            }
        }
        return categoryDao;
    }

    @Override
    public PlainSongDao plainSongDao() {
        if (plainSongDao == null) {
            synchronized (this) {
                if (plainSongDao == null) {
                    plainSongDao = new PlainSongDaoImpl(this);
                }
            }
        }
        return plainSongDao;
    }

    @Override
    public PlaylistDao playlistDao() {
        if (playlistDao == null) {
            synchronized (this) {
                if (playlistDao == null) {
                    playlistDao = new PlaylistDaoImpl(this);
                }
            }
        }
        return playlistDao;
    }

    @Override
    public VersionDao versionDao() {
        if (versionDao == null) {
            synchronized (this) {
                if (versionDao == null) {
                    versionDao = new VersionDaoImpl(this);
                }
            }
        }
        return versionDao;
    }
}
