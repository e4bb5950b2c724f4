/*
 * Marker list item with no data that makes the adapter show a divider row.
 */
package com.allenex.syrefen.ui.menu.divider

import com.minyushov.adapter.ModularItem

class DividerItem : ModularItem
