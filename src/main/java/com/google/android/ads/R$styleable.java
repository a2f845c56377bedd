/*
 * Declares an empty final class in this package with no members.
 */
package com.google.android.ads;

public final class R$styleable {}
