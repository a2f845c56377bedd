package com.cleversolutions.internal

import android.util.Log
import java.util.concurrent.LinkedBlockingQueue

/** Where the core writes its detailed log. */
interface LogSink {
    fun write(message: String)
}

/** A [LogSink] that writes to the system log from its own thread, off the SDK's worker. */
class InternalLogger : Thread("CASLogger"), LogSink {
    private val queue = LinkedBlockingQueue<String>()

    init {
        isDaemon = true
    }

    override fun write(message: String) {
        queue.offer(message)
    }

    override fun run() {
        try {
            while (true) Log.d("CAS", queue.take())
        } catch (e: InterruptedException) {
            // Stopped
        }
    }
}
