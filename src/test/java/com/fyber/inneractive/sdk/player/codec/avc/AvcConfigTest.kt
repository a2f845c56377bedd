/*
 * Checks AvcConfig.parse on configuration records written as hex. It covers the length size, the
 * listed NAL units, and the size and aspect ratio from the SPS. It also covers the unset size when
 * there is no SPS, and ParserException on malformed input.
 */
package com.fyber.inneractive.sdk.player.codec.avc

import com.fyber.inneractive.sdk.player.codec.ParserException
import com.fyber.inneractive.sdk.player.codec.util.ByteReader
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class AvcConfigTest {
    /**
     * Two hex digits make each byte; values above 127 wrap to negative bytes, so "ff" gives 255
     * and then -1.
     */
    private fun bytes(hex: String) = hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    // High profile SPS: 120x68 macroblocks cropped by 8 rows, sample aspect ratio 4:3; then one PPS.
    private val sps = "67640028acd940780227e5ffc0010000e0"
    private val record = "016400" + "28ff" + "e10011" + sps + "01" + "000468ee3c80"

    @Test fun readsUnitsAndSizeFromFirstSps() {
        val config = AvcConfig.parse(ByteReader(bytes(record)))
        assertEquals(4, config.nalLengthSize)
        // Units are compared as hex text; %02x prints a negative byte as two digits, so -1 prints
        // as ff.
        assertEquals(listOf(sps, "68ee3c80"), config.nalUnits.map { u -> u.joinToString("") { "%02x".format(it) } })
        assertEquals(1920, config.width)
        assertEquals(1080, config.height)
        assertEquals(4f / 3f, config.pixelWidthHeightRatio)
    }

    @Test fun noSpsLeavesSizeUnset() {
        val config = AvcConfig.parse(ByteReader(bytes("01640028fd" + "e0" + "01000468ee3c80")))
        assertEquals(2, config.nalLengthSize)
        assertArrayEquals(bytes("68ee3c80"), config.nalUnits.single())
        assertEquals(-1, config.width)
    }

    @Test fun malformedRecordThrowsParserException() {
        // A record cut one byte short and one with an altered header byte must both throw rather
        // than return.
        assertThrows(ParserException::class.java) { AvcConfig.parse(ByteReader(bytes(record.dropLast(2)))) }
        assertThrows(ParserException::class.java) { AvcConfig.parse(ByteReader(bytes(record.replace("28ff", "28fe")))) }
    }
}
