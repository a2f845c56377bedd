// Stand-in for FairBid's request failures (com.fyber.fairbid.ads).
package com.fyber.fairbid.ads;

public enum RequestFailure { UNKNOWN }
