package com.cleversolutions.internal

import com.cleversolutions.ads.mediation.MediationAgent

/**
 * Holds a waterfall slot whose agent could not be made: state 5 "Adapter not found", 6 "Init agent
 * failed". It never loads, and the waterfall tries to make the real agent again on a later pass.
 */
class ErrorAgent(index: Int, state: Int, val message: String?) : MediationAgent() {
    init {
        this.index = index
        this.state = state
    }

    override fun loadAd() {}

    override fun showAd() {}

    override fun isLoaded(): Boolean = false
}
