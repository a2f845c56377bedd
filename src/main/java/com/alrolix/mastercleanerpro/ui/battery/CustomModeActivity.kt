/*
 * Lets the user pick which DrainSource actions make up the custom battery mode. It shows one
 * checkbox row per action and saves the choice on every change.
 */
package com.alrolix.mastercleanerpro.ui.battery

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.apps.CleanStateStore
import app.model.BatteryItemWrapper
import app.model.DrainSource
import com.alrolix.mastercleanerpro.R

class CustomModeActivity : AppCompatActivity(R.layout.activity_custom_mode) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<ImageView>(R.id.btn_back).visibility= View.VISIBLE
        findViewById<ImageView>(R.id.btn_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_title).text=getString(R.string.custom_mode_title)

        initRecycler()
    }

    private fun initRecycler(){
        // Each change rewrites the whole selection. The indexes of all selected items, in
        // DrainSource order, are joined with "&" and stored under custom_mode_items.
        adapter= CustomModeAdapter(items){
            val selectedItems = items.filter { it.selected }
            val titles = selectedItems.map { it.item.index }

            CleanStateStore.prefs.edit().putString("custom_mode_items",titles.joinToString("&")).apply()
        }
        findViewById<RecyclerView>(R.id.rv_settings).adapter=adapter
        findViewById<RecyclerView>(R.id.rv_settings).layoutManager=LinearLayoutManager(this)
    }

    /**
     * Property initializers run at construction, before onCreate, so items is ready when
     * initRecycler uses it. Each entry starts selected if its index is in the saved custom mode.
     */
    private val items = DrainSource.values().map { action ->
        BatteryItemWrapper(action, CleanStateStore.getCustomModeItems().contains(action.index))
    }

    private var adapter:CustomModeAdapter? = null
}
