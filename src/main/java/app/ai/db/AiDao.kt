/*
 * Declares the Room operations on the ais table; Room supplies the implementation.
 */
package app.ai.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.entity.AiEntity

/**
 * The ais table: the AIs of a user, keyed by aiImId. Implemented by AiDaoImpl.
 */
@Dao
interface AiDao {
    /**
     * REPLACE deletes a stored row with the same key before inserting, so an AI saved again
     * overwrites the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(ai: AiEntity)

    @Delete
    fun delete(ai: AiEntity)

    @Update
    fun update(ai: AiEntity)

    /**
     * Removes every AI row of the given user in one statement.
     */
    @Query("DELETE FROM ais WHERE userImId = :userId")
    fun deleteByUserId(userId: Int)

    @Query("SELECT * FROM ais WHERE userImId = :userImId")
    fun findByUserImId(userImId: String): List<AiEntity>
}
