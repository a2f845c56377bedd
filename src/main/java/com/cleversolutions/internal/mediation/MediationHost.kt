package com.cleversolutions.internal.mediation

import android.content.Context
import com.cleversolutions.ads.mediation.MediationAgent

/**
 * Gives the context and receives the chosen agent, state flags and errors.
 */
interface MediationHost {

    /** The activity of the request, when known; agents fall back to the app's context. */
    val context: Context?

    fun setAdSource(agent: MediationAgent)

    fun reportState(tag: String, on: Boolean)

    fun reportError(tag: String)
}
