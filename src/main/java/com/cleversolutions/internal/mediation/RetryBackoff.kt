package com.cleversolutions.internal.mediation

import com.cleversolutions.ads.android.AndroidAdsDefaults
import kotlin.math.min

/**
 * Retry state with a growing delay between attempts.
 */
abstract class RetryBackoff {

    var state = 0 // 0 - Idle, 1 - Requested, 2 - Failed, 5..8 - retry not allowed

    var nextAttemptTime: Long = 0L

    // Retry delay for the current cache mode used as the base backoff interval
    var retryDelay: Long = when (AndroidAdsDefaults.mediationSettings.cacheMode) {
        0 -> 20_000L
        1 -> 350_000L
        3 -> 70_000L
        4 -> 120_000L
        else -> 50_000L
    }

    /**
     * canRetry becomes true from the next millisecond.
     */
    open fun markRequested() {
        state = 1
        nextAttemptTime = System.currentTimeMillis()
    }

    /**
     * States 5 to 8 block retry regardless of time. Other states wait until nextAttemptTime has
     * strictly passed.
     */
    open fun canRetry(): Boolean = when (state) {
        5, 6, 7, 8 -> false
        else -> nextAttemptTime < System.currentTimeMillis()
    }

    /**
     * @param delay < 0 - should be exponentially delayed
     * @param delay > 0 - custom delay
     */
    open fun scheduleRetry(delay: Long, newState: Int) {
        // A negative delay waits the current retryDelay, then grows it by a fifth, capped at 300
        // s. For example, 50 s, 60 s, 72 s, 86.4 s, and so on up to 300 s.
        if (delay < 0) {
            state = newState
            nextAttemptTime = System.currentTimeMillis() + retryDelay
            // Exponent of the next delay
            retryDelay = min(retryDelay + retryDelay / 5, 300_000)
        } else if (delay > 0) {
            state = newState
            nextAttemptTime = System.currentTimeMillis() + delay
        } else {
            // A zero delay resets to idle with no wait.
            state = 0
            nextAttemptTime = 0L
        }
    }

    open fun markFailed() {
        state = 2
        // Waits three times the current delay without growing it. For example, a 50 s base gives
        // 150 s.
        nextAttemptTime = System.currentTimeMillis() + retryDelay * 3
    }
}
