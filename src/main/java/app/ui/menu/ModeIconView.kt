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
        // Inflated with this view as root, so mode_layout must contain mode_icon.
        LayoutInflater.from(context).inflate(R.layout.mode_layout, this)
        findViewById<ImageView>(R.id.mode_icon).setImageResource(iconRes)
    }
}
