package com.allenex.syrefen.profile.data

import androidx.room.RoomDatabase

/**
 * The profiles database's dao; no code of the app reads or writes through it yet.
 */
interface ProfileDao

class ProfileDao_Impl(database: RoomDatabase) : ProfileDao
