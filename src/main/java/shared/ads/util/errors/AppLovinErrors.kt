package shared.ads.util.errors

import com.cleversolutions.ads.mediation.MediationAgent

/**
 * Maps an AppLovin load error code to the agent's load failure: no fill waits the default delay,
 * no network and timeouts too, and other codes wait 180 s. Goes through the virtual postLoadFailed.
 */
fun handleAppLovinLoadError(agent: MediationAgent, errorCode: Int) {
    when (errorCode) {
        204 -> agent.postLoadFailed("No Fill")
        -1009 -> agent.postLoadFailed("No internet connection")
        -1001 -> agent.postLoadFailed("Timeout")
        else -> agent.postLoadFailed("Error code: $errorCode", 180f)
    }
}
