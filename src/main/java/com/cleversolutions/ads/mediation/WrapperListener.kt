/*
 * Receives a NetworkAdapter through setWrapper, which is called on a worker thread.
 */
package com.cleversolutions.ads.mediation

import androidx.annotation.WorkerThread

interface WrapperListener {
    @WorkerThread
    fun setWrapper(wrapper: NetworkAdapter)
}
