/*
 * Declares no members, so it holds no interpolator resource IDs.
 */
package com.cleversolutions.adapters.kidoz;

public final class R$interpolator {
}
