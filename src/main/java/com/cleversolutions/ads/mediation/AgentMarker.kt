/*
 * Empty marker interface; it declares no members and adds no behaviour.
 */
package com.cleversolutions.ads.mediation

interface AgentMarker
