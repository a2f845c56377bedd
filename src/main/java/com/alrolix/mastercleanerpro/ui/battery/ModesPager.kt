/*
 * Builds one page per ModeType, showing its title and a description. The custom mode uses a fixed
 * text, while the others list their action labels joined by commas. Pages are inflated fresh each
 * time, and the view itself serves as the page key, which isViewFromObject and destroyItem rely
 * on.
 */
package com.alrolix.mastercleanerpro.ui.battery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.model.ActionLabelMapper
import app.tools.core.data.model.ModeType
import com.alrolix.mastercleanerpro.R

class ModesPager(private val settingsClicked: () -> Unit): PagerAdapter() {
    override fun getCount(): Int {
        return ModeType.values().size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view==`object`
    }

    fun getItem(index:Int):ModeType{
        return ModeType.values()[index]
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val modeType=ModeType.values()[position]

        val itemView=LayoutInflater.from(container.context).inflate(R.layout.item_mode,container,false)
        itemView.findViewById<TextView>(R.id.tv_mode_title).text=container.context.getString(modeType.getTitleRes())
        itemView.findViewById<TextView>(R.id.tv_mode_subscription).text=when(modeType){
            ModeType.custom -> container.context.getString(R.string.custom_mode_sub)
            else -> modeType.getActions().joinToString(", ", transform = ActionLabelMapper(container.context))
        }

        container.addView(itemView)

        // Only the last position shows the settings button. Every page is inflated anew, so no
        // other page needs the button hidden again.
        if(position==count-1){
            itemView.findViewById<ImageView>(R.id.btn_settings).visibility=View.VISIBLE
            itemView.findViewById<ImageView>(R.id.btn_settings).setOnClickListener { settingsClicked() }
        }

        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
