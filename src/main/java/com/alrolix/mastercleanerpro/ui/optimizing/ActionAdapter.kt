/*
 * Base for adapters that advance one step per nextAction call and report a step count.
 */
package com.alrolix.mastercleanerpro.ui.optimizing

import androidx.recyclerview.widget.RecyclerView

abstract class ActionAdapter<T : RecyclerView.ViewHolder?> : RecyclerView.Adapter<T>() {
    abstract val count: Int
    abstract fun nextAction()
}
