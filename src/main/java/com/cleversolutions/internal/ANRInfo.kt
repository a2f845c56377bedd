/*
 * Plain record, kept from code shrinking by @Keep, holding a network name, an ad type and other
 * fields, per-thread name, state and stack lines, and log lines.
 */
package com.cleversolutions.internal

import androidx.annotation.Keep

@Keep
internal class ANRInfo(
        val network: String,
        val adType: Int,
        val wakingT: Int,
        val casV: String,
        val appV: String,
        val totalTh: Int,
        val threads: ArrayList<ANRThreadInfo>,
        val log: Array<String>
) {

    @Keep
    internal class ANRThreadInfo(
            val name: String,
            val state: String,
            val stack: Array<String>
    )

}
