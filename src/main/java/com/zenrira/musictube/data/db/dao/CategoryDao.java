/*
 * Declares category storage: a live list of every row, a bulk insert and a delete of all rows.
 */
package com.zenrira.musictube.data.db.dao;

import com.zenrira.musictube.data.db.entity.Category;

import io.reactivex.Flowable;

import java.util.List;

public interface CategoryDao {
    Flowable<List<Category>> getAll();

    void insertAll(List<Category> categories);

    void deleteAll();

}
