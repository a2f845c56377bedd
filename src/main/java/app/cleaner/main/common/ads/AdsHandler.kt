/*
 * An AdsOwner that is also an ActivityHolder for the given activity.
 */
package app.cleaner.main.common.ads

import android.app.Activity
import app.ads.AdsOwner
import app.ads.core.ActivityHolder

class AdsHandler(activity: Activity) : ActivityHolder(activity), AdsOwner
