/*
 * Holds indoor map records together with the map-to-pin link rows built in the same pass.
 */
package com.allenex.syrefen.mapping

import com.allenex.syrefen.db.sqldelight.IndoorMap2
import com.allenex.syrefen.db.sqldelight.IndoorMapLink

data class IndoorMaps(val maps: List<IndoorMap2>, val pins: List<IndoorMapLink>)
