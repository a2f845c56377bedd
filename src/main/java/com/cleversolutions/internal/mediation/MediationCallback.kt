/*
 * Receives notice when a mediation agent has loaded and when it is shown.
 */
package com.cleversolutions.internal.mediation

import com.cleversolutions.ads.mediation.MediationAgent

interface MediationCallback {

    fun onMediationLoaded(agent: MediationAgent)

    fun onMediationShown(agent: MediationAgent)
}
