package app.ads

/**
 * Whoever owns the ads init; AdsInitListener also reads it as an ActivityHolder.
 */
interface AdsOwner
