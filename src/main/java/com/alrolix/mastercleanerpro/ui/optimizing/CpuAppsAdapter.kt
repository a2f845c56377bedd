/*
 * Lists apps as rows that fade with distance from the top, and each nextAction removes the head
 * row so the rest move up and brighten. The adapter holds the caller's list itself, so removals
 * also shrink that list, while count keeps the size from construction.
 */
package com.alrolix.mastercleanerpro.ui.optimizing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.model.AppSizeItem

import com.alrolix.mastercleanerpro.R

internal class CpuAppsAdapter(list: MutableList<AppSizeItem>) : ActionAdapter<CpuAppsAdapter.ViewHolder>() {
    private val apps: MutableList<AppSizeItem> = list
    override val count: Int

    override fun getItemCount(): Int {
        return apps.size
    }

    override fun nextAction() {
        // On an empty list the call does nothing.
        if (apps.size > 0) {
            apps.removeAt(0)
            notifyItemRemoved(0)
            // Removing row 0 shifts every app up one place. Rebinding positions 0 to 4 recomputes
            // their fade, since only the top five rows differ and all later rows use 0.1.
            notifyItemRangeChanged(0, 5)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Rows fade out the further they are from the top
        val alpha = when (position) {
            0 -> 1f
            1 -> 0.6f
            2 -> 0.4f
            3 -> 0.2f
            else -> 0.1f
        }
        // For example, position 2 gets 0.4 on both the icon and the name, and position 7 gets 0.1.
        holder.itemView.findViewById<ImageView>(R.id.iv_app).alpha = alpha
        holder.itemView.findViewById<TextView>(R.id.iv_size_app).alpha = alpha
        holder.onBind(apps[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_app_vertical, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBind(app: AppSizeItem) {
            itemView.findViewById<ImageView>(R.id.iv_app).setImageDrawable(app.image)
            itemView.findViewById<TextView>(R.id.iv_size_app).text = app.appName
        }
    }

    init {
        count = list.size
    }
}
