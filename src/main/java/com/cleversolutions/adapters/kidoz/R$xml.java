/*
 * Declares no members, so it holds no xml resource IDs.
 */
package com.cleversolutions.adapters.kidoz;

public final class R$xml {
}
