/*
 * Room database over the three question tables, exposing a single dao.
 */
package com.allenex.syrefen.questions.data

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import core.data.database.room.converters.DateConverter

/** The sessions' questions, their likes and counts, as this device has them. */
@Database(entities = [Question::class, QuestionLike::class, QuestionCount::class], version = 1, exportSchema = false)
@TypeConverters(DateConverter::class)
abstract class QuestionsDatabase : RoomDatabase() {

    abstract fun getQuestionDao(): QuestionCountDao

    /**
     * Empties the three tables by name inside one transaction, so a failure part way leaves every
     * row in place. The names must match the entities' tableName values.
     */
    override fun clearAllTables() = runInTransaction(Runnable {
        listOf("questions", "questions_likes", "questions_count").forEach { openHelper.writableDatabase.execSQL("DELETE FROM `$it`") }
    })
}
