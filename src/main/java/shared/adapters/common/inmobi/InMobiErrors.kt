package shared.adapters.common.inmobi

import com.cleversolutions.ads.mediation.MediationAgent
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiAdRequestStatus.StatusCode

/**
 * Maps an InMobi load status to the agent's load failure: no fill retries after 120 s, network and
 * timeout errors after the default delay, and other statuses pass the SDK's message.
 */
fun handleInMobiLoadError(agent: MediationAgent, status: InMobiAdRequestStatus) {
    when (status.statusCode) {
        StatusCode.NO_FILL -> agent.postLoadFailed("No Fill", 120f)
        StatusCode.NETWORK_UNREACHABLE -> agent.postLoadFailed("No internet connection")
        StatusCode.REQUEST_TIMED_OUT -> agent.postLoadFailed("Timeout")
        else -> agent.postLoadFailed(status.message)
    }
}
