/*
 * Only onLayoutChildren changes; orientation and reverse go straight to LinearLayoutManager.
 */
package com.alrolix.mastercleanerpro.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A LinearLayoutManager that survives RecyclerView's "Inconsistency detected" while rows are removed. */
class WrapContentLinearLayoutManager(context: Context, orientation: Int, reverse: Boolean) :
    LinearLayoutManager(context, orientation, reverse) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Only IndexOutOfBoundsException is dropped, which ends that pass with a partial layout;
        // other exceptions still propagate.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
        }
    }
}
