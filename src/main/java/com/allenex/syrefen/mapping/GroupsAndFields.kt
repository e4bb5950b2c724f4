/*
 * Pairs group records and field records so both lists are returned together.
 */
package com.allenex.syrefen.mapping

import com.allenex.syrefen.db.sqldelight.Field2
import com.allenex.syrefen.db.sqldelight.Group2

class GroupsAndFields(@JvmField val groups: List<Group2>, @JvmField val fields: List<Field2>)
