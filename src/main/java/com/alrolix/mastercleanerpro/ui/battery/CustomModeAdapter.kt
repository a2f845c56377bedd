/*
 * Binds BatteryItemWrapper rows to checkboxes. Each change is written back into the wrapper in the
 * shared list, and itemSelected is then called so the owner can persist it.
 */
package com.alrolix.mastercleanerpro.ui.battery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.BatteryItemWrapper
import com.alrolix.mastercleanerpro.R

class CustomModeAdapter(private val values:List<BatteryItemWrapper>,private val itemSelected:()->Unit) :
    RecyclerView.Adapter<CustomModeAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.item_settings,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = values.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(values[position])
    }

    inner class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        fun onBind(batteryItem: BatteryItemWrapper){
            itemView.findViewById<TextView>(R.id.tv_action).text=itemView.context.getString(batteryItem.item.titleRes)

            // Tapping anywhere on the row flips the checkbox, which goes through the same change
            // listener set below.
            itemView.setOnClickListener {
                itemView.findViewById<CheckBox>(R.id.cb_selected).isChecked=!itemView.findViewById<CheckBox>(R.id.cb_selected).isChecked
            }

            // A recycled row still holds its last item's listener; drop it before setting the state.
            itemView.findViewById<CheckBox>(R.id.cb_selected).setOnCheckedChangeListener(null)
            itemView.findViewById<CheckBox>(R.id.cb_selected).isChecked=batteryItem.selected
            // The listener is set only after the bound state, so binding does not count as a user
            // change. The wrapper is updated before itemSelected, so the callback sees the new
            // value.
            itemView.findViewById<CheckBox>(R.id.cb_selected).setOnCheckedChangeListener { buttonView, isChecked ->
                batteryItem.selected=isChecked
                itemSelected()
            }
        }
    }
}
