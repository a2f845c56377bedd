package com.cleversolutions.ads.bidding

/**
 * Declares no members, so implementing it requires no methods.
 */
interface BidCallback
