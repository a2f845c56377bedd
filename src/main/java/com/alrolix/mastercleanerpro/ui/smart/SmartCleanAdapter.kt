/*
 * Shows each OptimizeTask as a row with its title and a checkbox tied to the task's completed
 * flag. Tapping the row flips the box. Every checkbox change writes completed back into the shared
 * task object and calls itemSelected, so the owner can react to the new selection.
 */
package com.alrolix.mastercleanerpro.ui.smart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.task.OptimizeTask
import com.alrolix.mastercleanerpro.R

class SmartCleanAdapter(private val values: List<OptimizeTask>, private val itemSelected: () -> Unit) :
    RecyclerView.Adapter<SmartCleanAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return values.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]
        holder.onBind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_settings, parent, false)
        )
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun onBind(item: OptimizeTask) {
            itemView.findViewById<TextView>(R.id.tv_action).text = item.getTitle(itemView.context)
            // The tap changes only the checkbox, so completed is updated through the checkbox
            // listener below.
            itemView.setOnClickListener {
                itemView.findViewById<CheckBox>(R.id.cb_selected).isChecked =
                    !itemView.findViewById<CheckBox>(R.id.cb_selected).isChecked
            }
            // Shows the task's current completed value before this call attaches its own listener.
            itemView.findViewById<CheckBox>(R.id.cb_selected).isChecked = item.completed
            itemView.findViewById<CheckBox>(R.id.cb_selected)
                .setOnCheckedChangeListener { compoundButton, isChecked ->
                    item.completed = isChecked
                    // Runs on every change, including changes made by row taps.
                    itemSelected.invoke()
                }
        }

    }
}
