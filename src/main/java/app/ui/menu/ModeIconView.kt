package app.ui.menu

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import app.model.OptimizeMode
import com.alrolix.mastercleanerpro.R

class ModeIconView(context: Context, val iconRes: Int, mode: OptimizeMode) :
    FrameLayout(context) {
    init {
        // Inflated with this view as root, so view_tab must contain iv_icon.
        LayoutInflater.from(context).inflate(R.layout.view_tab, this)
        findViewById<ImageView>(R.id.iv_icon).setImageResource(iconRes)
    }
}
