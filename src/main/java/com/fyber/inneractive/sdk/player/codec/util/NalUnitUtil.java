/*
 * Reads the picture size and pixel aspect ratio from an H.264 sequence parameter set.
 * parseSpsNalUnit walks the SPS syntax in order through the private Bits reader, which drops
 * emulation prevention bytes and decodes Exp-Golomb codes. Fields it does not keep are still read,
 * because each later field's bit position depends on them. Width and height come out after frame
 * cropping, and the ratio stays 1 when it is absent or unknown.
 */
package com.fyber.inneractive.sdk.player.codec.util;

/** Reads H.264 NAL units (ITU-T H.264). */
public final class NalUnitUtil {

  /** Sample aspect ratios for aspect_ratio_idc 0 to 16 (Table E-1); 0 is unspecified. */
  private static final float[] ASPECT_RATIO_IDC_VALUES = {1f, 1f, 12f / 11f, 10f / 11f, 16f / 11f,
      40f / 33f, 24f / 11f, 20f / 11f, 32f / 11f, 80f / 33f, 18f / 11f, 15f / 11f, 64f / 33f,
      160f / 99f, 4f / 3f, 3f / 2f, 2f};
  /**
   * aspect_ratio_idc value after which the SAR is read as two explicit 16-bit fields instead of
   * from the table.
   */
  private static final int EXTENDED_SAR = 255;

  /** What a sequence parameter set gives about the picture. */
  public static final class SpsData {
    public final int width, height;
    public final float pixelWidthHeightRatio;

    SpsData(int width, int height, float pixelWidthHeightRatio) {
      this.width = width;
      this.height = height;
      this.pixelWidthHeightRatio = pixelWidthHeightRatio;
    }
  }

  private NalUnitUtil() {}

  /**
   * Parses the SPS NAL unit held in {@code nalData} from {@code nalOffset} (its header byte) up to
   * {@code nalLimit}. Emulation prevention bytes are skipped. A unit cut short throws
   * {@link ArrayIndexOutOfBoundsException}.
   */
  public static SpsData parseSpsNalUnit(byte[] nalData, int nalOffset, int nalLimit) {
    Bits data = new Bits(nalData, nalOffset, nalLimit);
    data.skip(8); // nal_unit_header
    int profileIdc = data.read(8);
    data.skip(16); // constraint flags, reserved_zero_2bits, level_idc
    data.ue(); // seq_parameter_set_id

    int chromaFormatIdc = 1; // 4:2:0 when absent
    // Only these profile_idc values carry the chroma format, bit depth and scaling matrix fields;
    // any other profile goes straight on to log2_max_frame_num.
    if (profileIdc == 100 || profileIdc == 110 || profileIdc == 122 || profileIdc == 244
        || profileIdc == 44 || profileIdc == 83 || profileIdc == 86 || profileIdc == 118
        || profileIdc == 128 || profileIdc == 138) {
      chromaFormatIdc = data.ue();
      if (chromaFormatIdc == 3) {
        data.skip(1); // separate_colour_plane_flag
      }
      data.ue(); // bit_depth_luma_minus8
      data.ue(); // bit_depth_chroma_minus8
      data.skip(1); // qpprime_y_zero_transform_bypass_flag
      if (data.read(1) == 1) { // seq_scaling_matrix_present_flag
        // Lists 0 to 5 are 4x4 with 16 entries and the rest are 8x8 with 64; chroma format 3
        // (4:4:4) has 12 lists instead of 8.
        int lists = chromaFormatIdc != 3 ? 8 : 12;
        for (int i = 0; i < lists; i++) {
          if (data.read(1) == 1) {
            skipScalingList(data, i < 6 ? 16 : 64);
          }
        }
      }
    }
    data.ue(); // log2_max_frame_num_minus4
    int picOrderCntType = data.ue();
    if (picOrderCntType == 0) {
      data.ue(); // log2_max_pic_order_cnt_lsb_minus4
    } else if (picOrderCntType == 1) {
      data.skip(1); // delta_pic_order_always_zero_flag
      // ue() is used here only to skip bits: se(v) fields share the ue(v) bit layout, so the same
      // number of bits is consumed.
      data.ue(); // offset_for_non_ref_pic (se)
      data.ue(); // offset_for_top_to_bottom_field (se)
      for (int i = data.ue(); i > 0; i--) {
        data.ue(); // offset_for_ref_frame[i] (se)
      }
    }
    data.ue(); // max_num_ref_frames
    data.skip(1); // gaps_in_frame_num_value_allowed_flag
    int picWidthInMbs = data.ue() + 1;
    int picHeightInMapUnits = data.ue() + 1;
    int frameMbsOnlyFlag = data.read(1);
    // Without frame_mbs_only each map unit covers two fields, so 68 map units with the flag at 0
    // give 136 macroblock rows.
    int frameHeightInMbs = (2 - frameMbsOnlyFlag) * picHeightInMapUnits;
    if (frameMbsOnlyFlag == 0) {
      data.skip(1); // mb_adaptive_frame_field_flag
    }
    data.skip(1); // direct_8x8_inference_flag

    int width = picWidthInMbs * 16;
    int height = frameHeightInMbs * 16;
    if (data.read(1) == 1) { // frame_cropping_flag
      // Offsets are in crop units: for progressive 4:2:0 cropUnitY is 2, so 120x68 macroblocks
      // (1920x1088) with a bottom offset of 4 become 1920x1080.
      int left = data.ue(), right = data.ue(), top = data.ue(), bottom = data.ue();
      int cropUnitX = chromaFormatIdc == 0 || chromaFormatIdc == 3 ? 1 : 2;
      int cropUnitY = (chromaFormatIdc == 1 ? 2 : 1) * (2 - frameMbsOnlyFlag);
      width -= (left + right) * cropUnitX;
      height -= (top + bottom) * cropUnitY;
    }

    float pixelWidthHeightRatio = 1;
    // The short-circuit reads the second flag only when VUI is present; with no VUI the ratio
    // stays 1.
    if (data.read(1) == 1 && data.read(1) == 1) { // vui_parameters_present, aspect_ratio_info_present
      int aspectRatioIdc = data.read(8);
      if (aspectRatioIdc == EXTENDED_SAR) {
        int sarWidth = data.read(16);
        int sarHeight = data.read(16);
        if (sarWidth != 0 && sarHeight != 0) {
          pixelWidthHeightRatio = (float) sarWidth / sarHeight;
        }
      } else if (aspectRatioIdc < ASPECT_RATIO_IDC_VALUES.length) {
        pixelWidthHeightRatio = ASPECT_RATIO_IDC_VALUES[aspectRatioIdc];
      }
    }
    return new SpsData(width, height, pixelWidthHeightRatio);
  }

  /**
   * Reads a scaling list's deltas only to move the reader past it. Once nextScale is 0 the
   * remaining entries repeat lastScale and no further deltas are read.
   */
  private static void skipScalingList(Bits data, int size) {
    int lastScale = 8;
    int nextScale = 8;
    for (int i = 0; i < size; i++) {
      if (nextScale != 0) {
        int delta = data.se();
        nextScale = (lastScale + delta + 256) % 256;
      }
      lastScale = nextScale == 0 ? lastScale : nextScale;
    }
  }

  /** Reads bits most significant first, dropping each 0x03 that follows two zero bytes. */
  private static final class Bits {
    private final byte[] data;
    private final int limit;
    /**
     * bitOffset counts the bits used in the current byte, from 0 to 7; zeros counts consecutive
     * zero bytes met at byte starts, which is how emulation prevention bytes are spotted.
     */
    private int byteOffset, bitOffset, zeros;

    Bits(byte[] data, int offset, int limit) {
      this.data = data;
      this.byteOffset = offset;
      this.limit = limit;
    }

    void skip(int count) {
      read(count);
    }

    int read(int count) {
      int value = 0;
      for (int i = 0; i < count; i++) {
        if (bitOffset == 0) {
          // Checked only at a byte start: after two zero bytes a 0x03 is dropped and the count
          // restarts, so the bytes 00 00 03 01 read as 00 00 01.
          if (zeros >= 2 && byteAt(byteOffset) == 3) {
            byteOffset++; // emulation_prevention_three_byte
            zeros = 0;
          }
          zeros = byteAt(byteOffset) == 0 ? zeros + 1 : 0;
        }
        value = value << 1 | (byteAt(byteOffset) >> (7 - bitOffset) & 1);
        if (++bitOffset == 8) {
          bitOffset = 0;
          byteOffset++;
        }
      }
      return value;
    }

    /** Unsigned Exp-Golomb code, ue(v). */
    int ue() {
      int leadingZeros = 0;
      while (read(1) == 0) {
        leadingZeros++;
      }
      // The code is leadingZeros zeros, a 1, then that many info bits: 00101 has 2 zeros and info
      // 01, giving 3 + 1 = 4.
      return (1 << leadingZeros) - 1 + (leadingZeros > 0 ? read(leadingZeros) : 0);
    }

    /** Signed Exp-Golomb code, se(v). */
    int se() {
      int code = ue();
      // Odd codes map to positive values and even codes to negative: 1 gives 1, 2 gives -1, 3
      // gives 2, 4 gives -2, and 0 gives 0.
      return (code % 2 == 0 ? -1 : 1) * ((code + 1) / 2);
    }

    private int byteAt(int index) {
      if (index >= limit) {
        throw new ArrayIndexOutOfBoundsException(index);
      }
      return data[index] & 0xFF;
    }
  }
}
