/*
 * Shows a fixed set of apps in a RecyclerView, one row per app, with each row showing only the
 * app's icon.
 */
package com.alrolix.mastercleanerpro.ui.cooler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.model.AppSizeItem
import com.alrolix.mastercleanerpro.R

internal class AppsAdapter(apps: List<AppSizeItem>) : RecyclerView.Adapter<AppsAdapter.ViewHolder>() {
    /**
     * Filled once in init by copying references, so later changes to the caller's list never reach
     * the adapter.
     */
    private var appsList: MutableList<AppSizeItem> = ArrayList()
    override fun getItemCount(): Int {
        return appsList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(appsList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_app, parent, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looks up the icon view again on every bind rather than caching it.
         */
        fun onBind(app: AppSizeItem) {
            itemView.findViewById<ImageView>(R.id.iv_icon).setImageDrawable(app.image)
        }

    }
    init {
        appsList.addAll(apps)
    }
}
