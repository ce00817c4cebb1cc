package com.meta.shadow.library.common.room

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

/**
 * Room generates the implementation. Each suspend method has a sync twin that blocks the calling
 * thread. Room rejects that on the main thread unless main-thread queries are allowed.
 */
interface BaseDao<T> {
    /**
     * Insert a model into the database, if the record  already exists, replace it.
     * @param item  the model to be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertItem(item: T)

    /**
     * REPLACE deletes any row that conflicts on a unique key, including the primary key, then
     * inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun syncInsertItem(item: T)

    /**
     * Insert an array of models into the database, if the record already exists, replace it.
     * @param items the model array to be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertItems(vararg items: T)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun syncInsertItems(vararg items: T)

    /**
     * Insert a list of models into the database, if the record already exists, replace it.
     * @param items the models to be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertItems(items: List<T>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun syncInsertItems(items: List<T>)


    /**
     * Update a model in the database, if the record already exists, replace it.
     * @param item the model to be updated.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateItem(item: T)

    /**
     * Update matches rows by primary key. Items with no matching row change nothing. REPLACE
     * applies when the new values clash with another row's unique key.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun syncUpdateItem(item: T)

    /**
     * Update an array of models in the database, if the record already exists, replace it.
     * @param items the models to be updated.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateItems(vararg items: T)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun syncUpdateItems(vararg items: T)

    /**
     * Update a list of models in the database, if the record already exists, replace it.
     * @param items the models to be updated.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateItems(items: List<T>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun syncUpdateItems(items: List<T>)

    /**
     * Delete the model in database.
     * @param item the model to be deleted.
     */
    @Delete
    suspend fun deleteItem(item: T)


    /**
     * Delete also matches by primary key. Items not in the table are ignored.
     */
    @Delete
    fun syncDeleteItem(item: T)

    /**
     * Delete the model array in database.
     * @param items the models to be deleted.
     */
    @Delete
    suspend fun deleteItems(vararg items: T)

    @Delete
    fun syncDeleteItems(vararg items: T)


    /**
     * Delete the model list in database.
     * @param items the models to be deleted.
     */
    @Delete
    suspend fun deleteItems(items: List<T>)

    @Delete
    fun syncDeleteItems(items: List<T>)

}
