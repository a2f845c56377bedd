package com.fyber.inneractive.sdk.player.codec.avc;

import com.fyber.inneractive.sdk.player.codec.ParserException;
import com.fyber.inneractive.sdk.player.codec.util.ByteArrayUtil;
import com.fyber.inneractive.sdk.player.codec.util.ByteReader;
import com.fyber.inneractive.sdk.player.codec.util.NalUnitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsed AVC decoder setup: every SPS then every PPS NAL unit in record order, the length field
 * size, and the size and pixel ratio taken from the first SPS.
 */
public final class AvcConfig {
  public final List<byte[]> nalUnits;
  public final float pixelWidthHeightRatio;

  /** Size in bytes of the field that holds each NAL unit's length. */
  public final int nalLengthSize;

  /**
   * Both stay -1 when the record holds no SPS.
   */
  public final int width, height;

  private AvcConfig(List<byte[]> nalUnits, int nalLengthSize, int width, int height,
      float pixelWidthHeightRatio) {
    this.nalUnits = nalUnits;
    this.nalLengthSize = nalLengthSize;
    this.width = width;
    this.height = height;
    this.pixelWidthHeightRatio = pixelWidthHeightRatio;
  }

  /**
   * Parses an AVCDecoderConfigurationRecord as defined in ISO/IEC 14496-15.
   *
   * @param byteReader A {@link ByteReader} whose position points to the start of the
   *     AVCDecoderConfigurationRecord to parse.
   * @return A parsed representation of the AVC initialization data.
   * @throws ParserException If the AVCDecoderConfigurationRecord is malformed or unsupported.
   */
  public static AvcConfig parse(ByteReader byteReader) throws ParserException {
    try {
      // Start of the AVCDecoderConfigurationRecord (defined in 14496-15)
      byteReader.skipBytes(4); // configurationVersion (u(8)), AVCProfileIndication (u(8)),
                               // profile_compatibility (u(8)), AVCLevelIndication (u(8))
      int nalUnitLengthFieldLength = 1 + (byteReader.readUnsignedByte() & 0x03);
      if (nalUnitLengthFieldLength == 3) {
        // This should never happen because nal_unit_length can be coded to 1, 2 or 4 bytes big.
        throw new IllegalStateException();
      }

      List<byte[]> initializationData = new ArrayList<>();

      // Parse the SPS array.
      int numSequenceParameterSets = byteReader.readUnsignedByte() & 0x1F;
      for (int i = 0; i < numSequenceParameterSets; i++) {
        initializationData.add(readNalUnit(byteReader));
      }

      // Parse the PPS array.
      int numPictureParameterSets = byteReader.readUnsignedByte();
      for (int i = 0; i < numPictureParameterSets; i++) {
        initializationData.add(readNalUnit(byteReader));
      }

      // Initialize default values.
      int width = -1;
      int height = -1;
      float pixelWidthHeightRatio = 1;

      // Parse the first SPS NAL unit to obtain the correct width and height.
      if (numSequenceParameterSets > 0) {
        byte[] sps = initializationData.get(0);
        // Each unit is stored without a length prefix or start code, so its header is at 0.
        NalUnitUtil.SpsData spsData = NalUnitUtil.parseSpsNalUnit(sps, 0, sps.length);
        width = spsData.width;
        height = spsData.height;
        pixelWidthHeightRatio = spsData.pixelWidthHeightRatio;
      }

      return new AvcConfig(
              initializationData, nalUnitLengthFieldLength, width, height, pixelWidthHeightRatio);
    } catch (ArrayIndexOutOfBoundsException | IllegalStateException e) {
      throw new ParserException("Error parsing AVC config", e);
    }
  }

  /**
   * Reads one entry as a 16-bit length followed by that many bytes, and leaves the position just
   * past them. A length of 0x0010 copies 16 bytes.
   */
  private static byte[] readNalUnit(ByteReader byteReader) {
    int length = byteReader.readUnsignedShort();
    int offset = byteReader.position;
    byteReader.skipBytes(length);
    return ByteArrayUtil.copyRange(byteReader.data, offset, length);
  }
}
