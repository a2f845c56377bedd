/*
 * Wraps a Kotlin function so it can be posted wherever a `Runnable` is required.
 */
package com.cleversolutions.internal.bidding

internal class FunctionRunnable(val action: () -> Unit) : Runnable {
    override fun run() = action()
}
