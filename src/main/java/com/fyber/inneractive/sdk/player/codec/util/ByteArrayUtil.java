package com.fyber.inneractive.sdk.player.codec.util;

public final class ByteArrayUtil {

  private ByteArrayUtil() {}

  /**
   * Copies {@code length} bytes from {@code offset}; a range past the end of {@code data} throws
   * {@link ArrayIndexOutOfBoundsException} rather than padding.
   */
  public static byte[] copyRange(byte[] data, int offset, int length) {
    byte[] copy = new byte[length];
    System.arraycopy(data, offset, copy, 0, length);
    return copy;
  }
}
