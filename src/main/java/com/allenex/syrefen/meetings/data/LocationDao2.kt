package com.allenex.syrefen.meetings.data

import androidx.room.RoomDatabase

/**
 * The meetings database's location dao; no code of the app reads through it yet.
 */
interface LocationDao2

class LocationDaoImpl(database: RoomDatabase) : LocationDao2
