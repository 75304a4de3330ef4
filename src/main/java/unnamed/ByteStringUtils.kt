/*
 * Holds a lowercase hex digit table with a parser that accepts either case, a helper that writes a
 * ByteString into a Buffer, and a UTF-8 scanner that turns a code point index into a UTF-16 char
 * index. codePointIndexToCharIndex is only a receiver-style wrapper around the scanner. HEX_DIGITS
 * also feeds byteToHex and intToHex.
 */
package unnamed

import okio.ByteString

fun ByteArray.codePointIndexToCharIndex(codePointIndex: Int): Int =
    utf8CodePointIndexToCharIndex(this, codePointIndex)

/**
 * The index equals the nibble value 0..15, so HEX_DIGITS[10] is 'a'.
 */
val HEX_DIGITS = charArrayOf(
    '0',
    '1',
    '2',
    '3',
    '4',
    '5',
    '6',
    '7',
    '8',
    '9',
    'a',
    'b',
    'c',
    'd',
    'e',
    'f',
)

fun Char.parseHexDigit(): Int = hexDigitValue()

fun Char.hexDigitValue(): Int {
    // Upper and lower case both parse, so 'C' and 'c' each give 12; any other char throws.
    return when (this) {
        in '0'..'9' -> this - '0'
        in 'a'..'f' -> this - 'a' + 10
        in 'A'..'F' -> this - 'A' + 10
        else -> throw IllegalArgumentException("Unexpected hex digit: " + this)
    }
}

internal fun ByteString.commonWrite(buffer: Buffer, offset: Int, byteCount: Int) {
    // The whole ByteString is copied to an array on each call, and only the
    // offset..offset+byteCount window is passed on.
    buffer.write(toByteArray(), offset, byteCount)
}

// Returns the char index of the given code point index in the UTF-8 bytes, or -1 when a
// control character (other than \n and \r) or a malformed sequence comes first.
fun utf8CodePointIndexToCharIndex(bytes: ByteArray, targetCodePointIndex: Int): Int {
    // index walks the bytes, codePointCount counts decoded code points, and charCount sums UTF-16
    // units: 1 per code point, or 2 at 65536 and above.
    val length = bytes.size
    var index = 0
    var charCount = 0
    var codePointCount = 0

    outer@ while (index < length) {
        val byte1 = bytes[index].toInt()
        var nextCodePointCount: Int
        // Kotlin bytes are signed, so a non-negative value is a single-byte ASCII code point from
        // 0 to 127.
        if (byte1 >= 0) {
            // Single-byte code point; following single-byte code points are read in the inner loop
            nextCodePointCount = codePointCount + 1
            // The target is checked before the control-character test, so a target sitting exactly
            // on a control character still returns its index.
            if (codePointCount == targetCodePointIndex) return charCount

            // For a single byte this rejects 0..31 apart from \n (10) and \r (13), and also
            // rejects 127.
            if (byte1 != 10 && byte1 != 13 && (byte1 >= 0 && 31 >= byte1 || 127 <= byte1 && 159 >= byte1) ||
                byte1 == 65533
            ) {
                return -1
            }

            charCount += if (byte1 < 65536) 1 else 2
            index++

            while (true) {
                codePointCount = nextCodePointCount
                // A negative byte or the end of input goes back to the outer loop. codePointCount
                // has already been advanced, which is why the update at the bottom of the outer
                // loop is skipped.
                if (index >= length || bytes[index] < 0) continue@outer

                val nextByte = bytes[index].toInt()
                nextCodePointCount = codePointCount + 1
                if (codePointCount == targetCodePointIndex) return charCount

                if (nextByte != 10 && nextByte != 13 && (nextByte >= 0 && 31 >= nextByte || 127 <= nextByte && 159 >= nextByte) ||
                    nextByte == 65533
                ) {
                    return -1
                }

                charCount += if (nextByte < 65536) 1 else 2
                index++
            }
        }

        // A lead byte of the form 110xxxxx (0xC0..0xDF) is negative as an Int, and shifting it
        // right by 5 gives exactly -2. For example, 0xC3 is -61, and -61 shr 5 is -2.
        if (byte1 shr 5 == -2) {
            // Two-byte sequence; truncated or malformed input ends the count
            if (length <= index + 1) {
                // In this and each later early exit, a target at the current position still gets
                // its index; every other target gets -1.
                return if (codePointCount == targetCodePointIndex) charCount else -1
            }

            val byte2 = bytes[index + 1].toInt()

            // A continuation byte must match 10xxxxxx.
            if ((byte2 and 0xc0) != 128) {
                return if (codePointCount == targetCodePointIndex) charCount else -1
            }

            // The XOR with 0xf80 cancels the lead and continuation marker bits along with their
            // sign extension. For example, C3 A9 decodes to 0xE9.
            val codePoint =
                byte2 xor 0xf80 xor (byte1 shl 6)

            // A value below 128 is an overlong encoding of ASCII, so it counts as malformed.
            if (codePoint < 128) {
                return if (codePointCount == targetCodePointIndex) charCount else -1
            }

            nextCodePointCount = codePointCount + 1
            if (codePointCount == targetCodePointIndex) return charCount

            if (codePoint != 10 && codePoint != 13 && (codePoint >= 0 && 31 >= codePoint || 127 <= codePoint && 159 >= codePoint) ||
                codePoint == 65533
            ) {
                return -1
            }

            charCount += if (codePoint < 65536) 1 else 2
            index += 2
        } else if (byte1 shr 4 == -2) {
            // Three-byte sequence
            if (length <= index + 2) {
                return if (codePointCount == targetCodePointIndex) charCount else -1
            }

            val byte2 = bytes[index + 1].toInt()

            if ((byte2 and 0xc0) != 128) {
                return if (codePointCount == targetCodePointIndex) charCount else -1
            }

            val byte3 = bytes[index + 2].toInt()

            if ((byte3 and 0xc0) != 128) {
                return if (codePointCount == targetCodePointIndex) charCount else -1
            }

            val codePoint =
                byte3 xor 0xfffe1f80.toInt() xor (byte2 shl 6) xor (byte1 shl 12)

            // Below 2048 the value would fit in two bytes, so it is overlong.
            if (codePoint < 2048) {
                return if (codePointCount == targetCodePointIndex) charCount else -1
            }

            // Surrogate code points 0xD800..0xDFFF are not allowed in UTF-8.
            if (codePoint in 55296..57343) {
                return if (codePointCount == targetCodePointIndex) charCount else -1
            }

            nextCodePointCount = codePointCount + 1
            if (codePointCount == targetCodePointIndex) return charCount

            if (codePoint != 10 && codePoint != 13 && (codePoint >= 0 && 31 >= codePoint || 127 <= codePoint && 159 >= codePoint) ||
                codePoint == 65533
            ) {
                return -1
            }

            charCount += if (codePoint < 65536) 1 else 2
            index += 3
        } else {
            // Only 11110xxx leads (0xF0..0xF7) give -2 here. Stray continuation bytes and
            // 0xF8..0xFF fall into this malformed branch.
            if (byte1 shr 3 != -2) {
                return if (codePointCount == targetCodePointIndex) charCount else -1
            }

            // Four-byte sequence
            if (length <= index + 3) {
                return if (codePointCount == targetCodePointIndex) charCount else -1
            }

            val byte2 = bytes[index + 1].toInt()

            if ((byte2 and 0xc0) != 128) {
                return if (codePointCount == targetCodePointIndex) charCount else -1
            }

            val byte3 = bytes[index + 2].toInt()

            if ((byte3 and 0xc0) != 128) {
                return if (codePointCount == targetCodePointIndex) charCount else -1
            }

            val byte4 = bytes[index + 3].toInt()

            if ((byte4 and 0xc0) != 128) {
                return if (codePointCount == targetCodePointIndex) charCount else -1
            }

            val codePoint =
                byte4 xor 0x381f80 xor (byte3 shl 6) xor (byte2 shl 12) xor (byte1 shl 18)

            // Values above U+10FFFF are out of the Unicode range.
            if (codePoint > 1114111) {
                return if (codePointCount == targetCodePointIndex) charCount else -1
            }

            if (codePoint in 55296..57343) {
                return if (codePointCount == targetCodePointIndex) charCount else -1
            }

            // Values below 65536 would fit in three bytes, so they are overlong.
            if (codePoint < 65536) {
                return if (codePointCount == targetCodePointIndex) charCount else -1
            }

            nextCodePointCount = codePointCount + 1
            if (codePointCount == targetCodePointIndex) return charCount

            if (codePoint != 10 && codePoint != 13 && (codePoint >= 0 && 31 >= codePoint || 127 <= codePoint && 159 >= codePoint) ||
                codePoint == 65533
            ) {
                return -1
            }

            // Four-byte code points are always 65536 or above, so this adds 2, a surrogate pair.
            // For example, U+1F600 takes 4 bytes and 2 chars.
            charCount += if (codePoint < 65536) 1 else 2
            index += 4
        }
        codePointCount = nextCodePointCount
    }

    // A target at or past the end returns the total. For "aé" (61 C3 A9), a target of 2 or of 5
    // both return 2.
    return charCount
}
