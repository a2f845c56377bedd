package app.ads.config.state

import android.content.Context
import com.google.android.gms.AdsProvider

/**
 * Called once remote config is in, fetched or not: only then can AdsProvider work out blocking.
 */
class HasDataListener(
    private val context: Context,
    private val admobAppId: String
) : () -> Any? {
    override fun invoke() = AdsProvider.init(context, admobAppId)
}
