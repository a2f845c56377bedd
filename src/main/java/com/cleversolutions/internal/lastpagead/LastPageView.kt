/*
 * Builds the test ad's layout in code: a vertical, centred column with an optional close line, the
 * headline at 18sp and the description at 14sp. A tap on the column, other than on the close
 * button, first calls onClick and then opens the destination URL.
 */
package com.cleversolutions.internal.lastpagead

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.cleversolutions.ads.LastPageAdContent

/**
 * The test ad: headline and description on CAS green. A click opens the destination URL;
 * [onClose], when given, adds a close button (the fullscreen form).
 */
class LastPageView(
    context: Context,
    val content: LastPageAdContent,
    onClose: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null
) : LinearLayout(context) {

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setBackgroundColor(Color.rgb(0, 196, 147))
        // The fullscreen agent passes onClose; the banner agent leaves it null, so banners have no
        // close line.
        if (onClose != null) {
            addView(TextView(context).apply {
                text = "✕"
                textSize = 24f
                setTextColor(Color.BLACK)
                gravity = Gravity.END
                setOnClickListener { onClose() }
            }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        for ((text, size) in listOf(content.headline to 18f, content.description to 14f)) {
            addView(TextView(context).apply {
                this.text = text
                textSize = size
                setTextColor(Color.BLACK)
                gravity = Gravity.CENTER
            })
        }
        setOnClickListener {
            onClick?.invoke()
            try {
                // FLAG_ACTIVITY_NEW_TASK lets the start work when the context is not an activity.
                // A missing handler or a malformed URL is caught and logged rather than thrown.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(content.destinationURL))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: Throwable) {
                Log.e("CAS", "Catch Open last page ad:" + e.javaClass.name, e)
            }
        }
    }
}
