/*
 * Gives the id that header adapters return for an item's header.
 */
package com.allenex.syrefen.ui.common.adapter.headers

interface HeaderItem {

    val headerId: Long

}
