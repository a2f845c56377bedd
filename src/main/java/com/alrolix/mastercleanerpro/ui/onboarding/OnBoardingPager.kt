/*
 * Pager adapter that builds one image page per ToolbarStyle value, in declaration order. Each page
 * view is inflated on demand, added to the container and returned as its own key. That lets
 * isViewFromObject compare the view with the key, and destroyItem detach the key as a view.
 */
package com.alrolix.mastercleanerpro.ui.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.ui.style.ToolbarStyle
import com.alrolix.mastercleanerpro.R

class OnBoardingPager : PagerAdapter() {

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return ToolbarStyle.values().size
    }

    /**
     * Position indexes the ToolbarStyle values directly, so it must stay below getCount. The page
     * shows only the style's icon, while its title is set by the fragment.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val onBoardingStyle = ToolbarStyle.values().get(position)
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.item_onboarding, container, false)
        (view.findViewById<ImageView>(R.id.iv_image))
            .setImageResource(onBoardingStyle.iconRes)
        container.addView(view)
        return view
    }

    /**
     * The key from instantiateItem is the view itself, so it can be cast back and detached.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
