/*
 * Abstract Room database whose four accessors return the plain-song, version, category and
 * playlist DAOs; in AppComponentImpl one instance is shared by all the repository factories.
 */
package com.zenrira.musictube.data.db;

import androidx.room.RoomDatabase;

import com.zenrira.musictube.data.db.dao.CategoryDao;
import com.zenrira.musictube.data.db.dao.PlainSongDao;
import com.zenrira.musictube.data.db.dao.PlaylistDao;
import com.zenrira.musictube.data.db.dao.VersionDao;

public abstract class AppDb extends RoomDatabase{

    public abstract PlainSongDao plainSongDao();

    public abstract VersionDao versionDao();

    public abstract CategoryDao categoryDao();

    public abstract PlaylistDao playlistDao();

}
