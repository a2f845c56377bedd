/*
 * Runnable that can be cancelled and asked whether it is active.
 */
package com.cleversolutions.basement

interface CancellableTask : Runnable {

    fun cancel()

    fun isActive(): Boolean

}
