/*
 * Declares an empty final class in this package with no members.
 */
package com.fyber.marketplace.fairbid.bridge;

public final class R$color {}
