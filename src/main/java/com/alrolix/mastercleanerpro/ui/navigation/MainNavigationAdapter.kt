/*
 * Supplies the main pager with five feature screens in a fixed order, and maps an optimize mode to
 * the page that shows it. The list is filled once at construction. getItem and getCount read that
 * list, and getIndex scans it by each screen's reported menu mode.
 */
package com.alrolix.mastercleanerpro.ui.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.model.OptimizeMode
import app.ui.menuitem.MenuItemSource
import com.alrolix.mastercleanerpro.ui.battery.BatteryFragment
import com.alrolix.mastercleanerpro.ui.booster.BoosterFragment
import com.alrolix.mastercleanerpro.ui.cooler.CpuFragment
import com.alrolix.mastercleanerpro.ui.junk.JunkCleanerFragment
import com.alrolix.mastercleanerpro.ui.smart.SmartCleanFragment

class MainNavigationAdapter(fm : FragmentManager) : FragmentStatePagerAdapter(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){
    /**
     * Entries are typed as MenuItemSource so getIndex can ask each one for its mode, but getItem
     * casts them back to Fragment, so every entry added must be both.
     */
    private val fragments : ArrayList<MenuItemSource> = ArrayList()
    override fun getItem(position: Int): Fragment {
        return fragments[position] as Fragment
    }

    override fun getCount(): Int {
        return fragments.size
    }
    init {
        fragments.add(BoosterFragment())
        fragments.add(JunkCleanerFragment())
        fragments.add(CpuFragment())
        fragments.add(BatteryFragment())
        fragments.add(SmartCleanFragment())
    }
    /**
     * Linear scan that returns the first page whose screen reports the given mode, or -1 when none
     * does. For example, a mode reported only by the third added screen gives 2.
     */
    fun getIndex(menuEnum : OptimizeMode) : Int{
        fragments.forEachIndexed{index, fragment ->
            if(fragment.getMenuMode() == menuEnum){
                return index
            }
        }
        return -1
    }
}
