/*
 * Binds a fixed list of strings to RecyclerView rows, each showing the string and a status word. A
 * single isCleaned flag, set at construction, styles every row the same way. When it is false,
 * rows show the wrong string in red text. When it is true, rows show the correct string in green.
 * Showing a different state needs a new adapter, since the flag cannot change.
 */
package com.alrolix.mastercleanerpro.ui.junk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.mastercleanerpro.R

class JunkInfoAdapter(private val strings: List<String>, val isCleaned : Boolean) : RecyclerView.Adapter<JunkInfoAdapter.ViewHolder>() {

    override fun getItemCount(): Int = strings.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.onBind(strings[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_junk, parent, false))

    inner class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        // Both branches set the text and color of both views, so a recycled row never keeps
        // styling left from an earlier bind.
        fun onBind(s: String) {
            if (!isCleaned) {
                itemView.findViewById<TextView>(R.id.tv_block).text = s
                itemView.findViewById<TextView>(R.id.tv_state).text = itemView.context.getString(R.string.wrong)
                itemView.findViewById<TextView>(R.id.tv_state).setTextColor(itemView.context.resources.getColor(R.color.red_text))
                itemView.findViewById<TextView>(R.id.tv_block).setTextColor(itemView.context.resources.getColor(R.color.red_text))
            } else {
                itemView.findViewById<TextView>(R.id.tv_block).text = s
                itemView.findViewById<TextView>(R.id.tv_state).text = itemView.context.getString(R.string.correct)
                itemView.findViewById<TextView>(R.id.tv_state).setTextColor(itemView.context.resources.getColor(R.color.green))
                itemView.findViewById<TextView>(R.id.tv_block).setTextColor(itemView.context.resources.getColor(R.color.green))
            }
        }
    }
}
