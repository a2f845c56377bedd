package com.cleversolutions.ads

import android.content.Context
import android.content.res.Configuration

/**
 * A banner size in dp. [orientation] is 0 for a fixed size; an adaptive size is bound to the
 * orientation it was made for (Configuration.ORIENTATION_PORTRAIT or _LANDSCAPE).
 */
class AdSize @JvmOverloads constructor(
    val width: Int,
    val height: Int,
    val orientation: Byte = 0,
    val isFullWidth: Boolean = false
) {
    fun getWidth(context: Context): Int = (width * context.resources.displayMetrics.density + 0.5f).toInt()

    fun getHeight(context: Context): Int = (height * context.resources.displayMetrics.density + 0.5f).toInt()

    override fun equals(other: Any?): Boolean =
        other is AdSize && width == other.width && height == other.height && orientation == other.orientation

    override fun hashCode(): Int = (width * 31 + height) * 31 + orientation

    override fun toString(): String = "(${width}x$height)"

    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)

        @JvmField
        val LEADERBOARD = AdSize(728, 90)

        @JvmField
        val MEDIUM_RECTANGLE = AdSize(300, 250)

        /**
         * The full screen width in dp with the height of the largest standard banner that fits it
         * (90 from 728 dp up, else 50), bound to the current orientation.
         */
        @JvmStatic
        fun adaptive(context: Context): AdSize {
            val metrics = context.resources.displayMetrics
            val width = (metrics.widthPixels / metrics.density).toInt()
            val orientation = context.resources.configuration.orientation
            val bound = if (orientation == Configuration.ORIENTATION_LANDSCAPE) Configuration.ORIENTATION_LANDSCAPE else Configuration.ORIENTATION_PORTRAIT
            return AdSize(width, if (width >= 728) 90 else 50, bound.toByte(), true)
        }
    }
}
