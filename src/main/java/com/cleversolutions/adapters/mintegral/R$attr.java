/*
 * Declares no attr constants, so the class holds nothing but its implicit constructor.
 */
package com.cleversolutions.adapters.mintegral;

public final class R$attr {
}
