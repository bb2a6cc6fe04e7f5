/*
 * Subclasses fill each row in bind and call onClick or onLongClick from their own view listeners.
 * Events for a row that no longer has an adapter position, such as one being removed, are dropped.
 */
package com.video.player.videoplayervideodownloader.utils.view.recycler_view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Row holder over a view binding; onClick/onLongClick report the row's position to the adapter's listeners. */
abstract class BaseItemViewHolder<T, B : ViewBinding>(
    val itemBinding: B,
    private val itemClickListener: BaseRecyclerViewAdapter.OnItemClickListener?,
    private val longItemClickListener: BaseRecyclerViewAdapter.OnLongItemClickListener?
) : RecyclerView.ViewHolder(itemBinding.root) {
    val mContext: Context = itemBinding.root.context

    abstract fun bind(data: T, position: Int)

    fun onClick(view: View) {
        val position = bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) itemClickListener?.onItemClick(view, position)
    }

    fun onLongClick(view: View): Boolean {
        val position = bindingAdapterPosition
        // A long click on a row without a position, or with no listener set, returns false, so the
        // view's normal handling goes on.
        if (position == RecyclerView.NO_POSITION) return false
        return longItemClickListener?.onLongItemClick(view, position) ?: false
    }
}
