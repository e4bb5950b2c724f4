package com.allenex.syrefen.profile.data

import androidx.room.RoomDatabase

/**
 * The signed-in profile of each event (table `profiles`, created by [ProfilesDatabase_Impl]).
 */
abstract class ProfilesDatabase : RoomDatabase() {

    abstract fun profileDao(): ProfileDao

    override fun clearAllTables() = runInTransaction(Runnable { openHelper.writableDatabase.execSQL("DELETE FROM `profiles`") })
}
