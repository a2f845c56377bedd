/*
 * Declares no members, so it holds no integer resource IDs.
 */
package com.cleversolutions.adapters.kidoz;

public final class R$integer {
}
