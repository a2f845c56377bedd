/*
 * Holds an app's name, optional icon and size as display text.
 */
package app.model

import android.graphics.drawable.Drawable

data class AppSizeItem(val size: String, val image: Drawable?, val appName: String) {}
