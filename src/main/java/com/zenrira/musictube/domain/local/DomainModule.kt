/*
 * Builds the local storage objects: one Room database from the application context, then
 * repositories that each wrap whichever AppDb they are handed. Every method returns a new object,
 * so repositories share a database only when the caller passes them the same instance.
 */
package com.zenrira.musictube.domain.local

import android.app.Application
import androidx.room.Room
import com.zenrira.musictube.data.db.AppDb

class DomainModule {

    fun provideDatabase(application: Application): AppDb {
        return Room
            .databaseBuilder(
                application,
                AppDb::class.java,
                "music_tube.db"
            ).build()
    }

    fun provideVersionRepository(database: AppDb): VersionRepository {
        return RoomVersionRepository(database)
    }

    fun provideConfigRepository(database: AppDb): ConfigRepository {
        return RoomConfigRepository(database)
    }

    fun providePlaylistRepository(database: AppDb): PlaylistRepository {
        return RoomPlaylistRepository(database)
    }

    fun provideCategoryRepository(database: AppDb): CategoryRepository {
        return RoomCategoryRepository(database)
    }

    fun providePlainSongRepository(database: AppDb): PlainSongRepository {
        return RoomPlainSongRepository(database)
    }
}
