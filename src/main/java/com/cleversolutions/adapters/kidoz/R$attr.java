/*
 * Declares no members, so it holds no attribute resource IDs.
 */
package com.cleversolutions.adapters.kidoz;

public final class R$attr {
}
