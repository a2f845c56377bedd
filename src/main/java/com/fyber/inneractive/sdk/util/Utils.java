package com.fyber.inneractive.sdk.util;

import java.lang.ref.WeakReference;

public final class Utils {

  private Utils() {}

  /** The referent, or null when the reference is null or cleared. */
  public static <T> T getReferent(WeakReference<T> reference) {
    return reference == null ? null : reference.get();
  }
}
