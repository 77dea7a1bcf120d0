/*
 * Declares moving a list item between two positions and dismissing one item.
 */
package com.zenrira.musictube.ui.playlist

interface ItemTouchHelperAdapter {

    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

    fun onItemDismiss(position: Int)
}
