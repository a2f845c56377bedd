/*
 * Declares no members, so it holds no menu resource IDs.
 */
package com.cleversolutions.adapters.kidoz;

public final class R$menu {
}
