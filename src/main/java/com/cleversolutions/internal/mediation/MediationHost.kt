package com.cleversolutions.internal.mediation

import android.content.Context
import com.cleversolutions.ads.mediation.MediationAgent

/**
 * Gives the context and receives the chosen agent, state flags and errors.
 */
interface MediationHost {

    val context: Context

    fun setAdSource(agent: MediationAgent)

    fun reportState(tag: String, on: Boolean)

    fun reportError(tag: String)
}
