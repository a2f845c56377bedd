package com.fyber.inneractive.sdk.player.codec.util;

/**
 * Reads big-endian values from a byte array, moving {@link #position} past each. Reading past the
 * end throws {@link ArrayIndexOutOfBoundsException}.
 */
public final class ByteReader {
  public final byte[] data;
  public int position;

  public ByteReader(byte[] data) {
    this.data = data;
  }

  public void skipBytes(int count) {
    position += count;
  }

  public int readUnsignedByte() {
    return data[position++] & 0xFF;
  }

  public int readUnsignedShort() {
    return readUnsignedByte() << 8 | readUnsignedByte();
  }
}
