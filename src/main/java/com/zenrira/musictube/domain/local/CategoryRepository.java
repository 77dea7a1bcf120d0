/*
 * Contract for category storage: all categories as a Flowable of lists, with clearing and bulk
 * insert as Completables.
 */
package com.zenrira.musictube.domain.local;

import com.zenrira.musictube.data.db.entity.Category;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.List;

public interface CategoryRepository {

    Flowable<List<Category>> getAll();

    Completable clear();

    Completable insertAll(List<Category> categories);
}
