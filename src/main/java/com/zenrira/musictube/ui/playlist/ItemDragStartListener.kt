/*
 * Declares one callback that receives the RecyclerView row whose drag should start.
 */
package com.zenrira.musictube.ui.playlist

import androidx.recyclerview.widget.RecyclerView

interface ItemDragStartListener {

    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}
