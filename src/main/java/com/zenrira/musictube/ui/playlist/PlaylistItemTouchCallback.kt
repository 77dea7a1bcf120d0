/*
 * Lets a playlist list be reordered by dragging, with the item under the finger fading as it
 * slides sideways. Touch gestures flow from ItemTouchHelper into this callback, which hands every
 * accepted move or dismissal to the ItemTouchHelperAdapter it was built with. Rows that implement
 * ItemTouchViewHolder are told when they are picked up and when they are released.
 */
package com.zenrira.musictube.ui.playlist

import android.graphics.Canvas
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class PlaylistItemTouchCallback(private val mAdapter: ItemTouchHelperAdapter) : ItemTouchHelper.Callback() {
	companion object {
		private const val DEFAULT_ALPHA = 1.0f
	}

	/**
	 * Long-press drag is off, so a drag begins only when it is started explicitly, such as from
	 * the row's handle view.
	 */
	override fun isLongPressDragEnabled(): Boolean {
		return false
	}

	/**
	 * With swipe off, the swipe flags below only matter if a swipe is started explicitly.
	 */
	override fun isItemViewSwipeEnabled(): Boolean {
		return false
	}

	/**
	 * Grids can be dragged in all four directions and never swiped; linear lists drag only
	 * vertically and swipe toward start or end.
	 */
	override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
		if (recyclerView.layoutManager is GridLayoutManager) {
			return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.LEFT.or(ItemTouchHelper.RIGHT).or(ItemTouchHelper.UP).or(ItemTouchHelper.DOWN), 0)
		} else {
			return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP.or(ItemTouchHelper.DOWN), ItemTouchHelper.START.or(ItemTouchHelper.END))
		}
	}

	override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
		// Rejecting the move between rows of different view types keeps the dragged row from
		// mixing with other kinds of rows.
		if (source.itemViewType != target.itemViewType) {
			return false
		}
		mAdapter.onItemMove(source.adapterPosition, target.adapterPosition)
		return true
	}

	override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
		mAdapter.onItemDismiss(viewHolder.adapterPosition)
	}

	override fun onChildDraw(c: Canvas, recyclerView: RecyclerView,
	                         viewHolder: RecyclerView.ViewHolder,
	                         dX: Float, dY: Float, actionState: Int,
	                         isCurrentlyActive: Boolean) {
		if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
			// Opacity falls linearly with sideways distance: on a 400 px row, dX = -100 gives 1.0
			// - 100/400 = 0.75, and a full row's width gives 0.
			val alpha = DEFAULT_ALPHA - Math.abs(dX) / viewHolder.itemView.width
			viewHolder.itemView.alpha = alpha
			viewHolder.itemView.translationX = dX
		} else {
			super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
		}
	}

	override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
			val itemViewHolder = viewHolder as? ItemTouchViewHolder
			itemViewHolder?.onItemSelected()
		}
		super.onSelectedChanged(viewHolder, actionState)
	}

	/**
	 * The alpha reset is needed because a swiped row's fade would otherwise stay on the view when
	 * it is recycled.
	 */
	override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
		super.clearView(recyclerView, viewHolder)
		viewHolder.itemView.alpha = DEFAULT_ALPHA
		if (viewHolder is ItemTouchViewHolder) {
			viewHolder.onItemClear()
		}
	}
}
