/*
 * Shows action strings that start faded, and each nextAction call marks the next one in list order
 * as done, which makes it fully opaque. The strings are wrapped in ActionModel objects once, at
 * construction, and count keeps that number.
 */
package com.alrolix.mastercleanerpro.ui.optimizing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.model.ActionModel

import com.alrolix.mastercleanerpro.R

internal class ActionsTextAdapter(strings: List<String>) : ActionAdapter<ActionsTextAdapter.ViewHolder>() {
    private val actions: List<ActionModel>
    override val count: Int
    private var lastAction = 0
    override fun getItemCount(): Int {
        return actions.size
    }

    override fun nextAction() {
        // Call this at most count times, because lastAction indexes actions with no bound check.
        actions[lastAction++].done = true
        // Redraws every row so the changed one picks up its new alpha.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(actions[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_action, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBind(actionModel: ActionModel) {
            itemView.findViewById<TextView>(R.id.tv_action).text = actionModel.action
            // Done rows are drawn opaque and pending rows at 0.1 alpha.
            val alpha = if (actionModel.done) 1f else 0.1f
            itemView.alpha = alpha
        }
    }

    init {
        this.actions = strings.map { ActionModel(it, false) }
        count = this.actions.size
    }
}
