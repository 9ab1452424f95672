/*
 * Declares Room access to the UserEntity table: single-row reads and writes by imId, a full
 * listing and a full wipe.
 */
package app.ai.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.entity.UserEntity

/**
 * The UserEntity table, keyed by imId. Implemented by UserDao_Impl.
 */
@Dao
interface UserDao {
    /**
     * REPLACE deletes a stored row with the same imId before inserting it again, which is why
     * DbHelper.editUser calls update for existing rows.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: UserEntity)

    @Delete
    fun delete(entity: UserEntity)

    /**
     * Returns the number of rows deleted: 1 for a stored imId, 0 otherwise.
     */
    @Query("delete FROM UserEntity WHERE imId = :imId")
    fun deleteById(imId: String): Int

    @Query("SELECT * FROM UserEntity WHERE imId = :imId")
    fun getById(imId: String): UserEntity?

    @Query("SELECT * FROM UserEntity")
    fun getAll(): List<UserEntity>

    @Query("delete FROM UserEntity")
    fun deleteAll(): Int

    @Update
    fun update(entity: UserEntity)
}
