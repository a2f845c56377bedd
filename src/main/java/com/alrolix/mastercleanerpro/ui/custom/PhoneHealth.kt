/*
 * Shows a phone health score built from four CleanStateStore flags: boosted, CPU cooled, junk
 * cleaned and battery checked. refreshHealth counts the flags that are set and shows a percentage
 * and a matching heart image. The layout is inflated into this view at construction. The score is
 * then recomputed whenever a child is added and whenever the view becomes visible, so it picks up
 * flag changes made while it was hidden.
 */
package com.alrolix.mastercleanerpro.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.apps.CleanStateStore
import com.alrolix.mastercleanerpro.R

class PhoneHealth(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.custom_health, this)
    }

    fun refreshHealth() {
        var count = 0
        if (CleanStateStore.isBoosted()) {
            count += 1
        }
        if (CleanStateStore.isCpuCooled()) {
            count += 1
        }
        if (CleanStateStore.isJunkCleaned()) {
            count += 1
        }
        if (CleanStateStore.isBatteryChecked()) {
            count += 1
        }
        // Each flag is worth 25, so the range is 0 to 100; two set flags show 50%.
        val num = 25 * count
        findViewById<TextView>(R.id.tvPercents).text = "$num%"
        // The count picks the image directly: 0 maps to phone_health_1 and all four flags set map
        // to phone_health_5.
        val res = when (count) {
            0 -> R.drawable.phone_health_1
            1 -> R.drawable.phone_health_2
            2 -> R.drawable.phone_health_3
            3 -> R.drawable.phone_health_4
            else -> R.drawable.phone_health_5
        }
        findViewById<ImageView>(R.id.ivHeart).setImageResource(res)
    }

    /**
     * Inflating the layout in init adds children through this hook, so a score is shown from
     * construction on.
     */
    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        refreshHealth()
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (isVisible) {
            refreshHealth()
        }
    }
}
