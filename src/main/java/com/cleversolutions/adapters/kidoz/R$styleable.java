/*
 * Declares no members, so it holds no styleable resource IDs.
 */
package com.cleversolutions.adapters.kidoz;

public final class R$styleable {
}
