/*
 * Declares the four entity tables and hands out one DAO for each; Room generates the code behind
 * these abstract getters.
 */
package com.melnenix.liveai.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.ai.db.AiDao
import app.ai.db.ConversationAiDao
import app.ai.db.ConversationDao
import app.ai.db.UserDao
import app.entity.AiEntity
import app.entity.ConversationAiEntity
import app.entity.ConversationEntity
import app.entity.UserEntity

/**
 * The app's local database, one per IM user (see app.db.DbHelper). Room finds its implementation
 * as AppDatabase_Impl in this package.
 */
@Database(
    entities = [UserEntity::class, AiEntity::class, ConversationEntity::class, ConversationAiEntity::class],
    version = 8
)
/**
 * Changing any entity's columns needs a higher version; Room checks the stored schema against it
 * when the database opens.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun getAiDao(): AiDao
    abstract fun getConversationAiDao(): ConversationAiDao
    abstract fun getConversationDao(): ConversationDao
    abstract fun getUserDao(): UserDao
}
