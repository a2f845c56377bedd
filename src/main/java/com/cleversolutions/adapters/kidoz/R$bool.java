/*
 * Declares no members, so it holds no boolean resource IDs.
 */
package com.cleversolutions.adapters.kidoz;

public final class R$bool {
}
