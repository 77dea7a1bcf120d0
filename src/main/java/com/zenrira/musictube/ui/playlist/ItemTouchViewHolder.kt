/*
 * Declares two callbacks for a list row: when it is selected and when it is cleared.
 */
package com.zenrira.musictube.ui.playlist

interface ItemTouchViewHolder {

    fun onItemSelected()

    fun onItemClear()
}
