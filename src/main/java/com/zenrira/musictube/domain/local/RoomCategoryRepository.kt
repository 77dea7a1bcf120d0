/*
 * Adapts the category DAO to CategoryRepository, wrapping writes in Completables that run the DAO
 * call only on subscription.
 */
package com.zenrira.musictube.domain.local

import com.zenrira.musictube.data.db.AppDb
import com.zenrira.musictube.data.db.entity.Category
import io.reactivex.Completable
import io.reactivex.Flowable

class RoomCategoryRepository(private val database: AppDb) : CategoryRepository {

    override fun getAll(): Flowable<List<Category>> {
        // Emits an empty list if the query completes without emitting.
        return database.categoryDao().getAll().defaultIfEmpty(emptyList())
    }

    override fun clear(): Completable {
        // This log runs when the Completable is built, even if it is never subscribed.
        timber.log.Timber.d("delete all categories")

        return Completable.fromAction {
            database.categoryDao().deleteAll()
        }
    }

    override fun insertAll(categories: List<Category>): Completable {
        timber.log.Timber.d("add ${categories.size} categories")

        return Completable.fromAction {
            database.categoryDao().insertAll(categories)
        }
    }
}
