/*
 * Standalone byte and integer helpers: comparing byte ranges, validating offset and count before a
 * copy, formatting bytes and ints as lowercase hex through HEX_DIGITS, and swapping byte order.
 * None of them keeps any state.
 */
package unnamed

internal fun ByteArray.rangeEquals(
    offset: Int,
    other: ByteArray,
    otherOffset: Int,
    byteCount: Int
): Boolean {
    // There is no bounds check here, so callers must make sure both ranges fit; otherwise indexing
    // throws ArrayIndexOutOfBoundsException.
    for (i in 0..<byteCount) {
        if (this.get(i + offset) != other.get(i + otherOffset)) return false
    }
    return true
}

internal fun checkOffsetAndCount(
    size: Long,
    offset: Long,
    byteCount: Long
) {
    // ORing offset and byteCount lets one sign test catch either one being negative. Comparing
    // size - offset against byteCount avoids the overflow that offset + byteCount could reach.
    if ((offset or byteCount) < 0 || offset > size || size - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
    }
}

internal fun byteToHex(b: Byte): String {
    // Masking with 0xf strips the sign extension from toInt, so byte -1 yields nibbles 15 and 15,
    // giving "ff".
    val result = charArrayOf(
        HEX_DIGITS[b.toInt() shr 4 and 0xf],
        HEX_DIGITS[b.toInt() and 0xf]
    )
    return result.concatToString()
}

internal fun intToHex(i: Int): String {
    if (i == 0) {
        return "0"
    }

    val hexChars = CharArray(8) {
        // When it is 0, the shift of 28 takes the top nibble. For example, 0x1A first becomes
        // "0000001a".
        HEX_DIGITS[(i ushr (28 - it * 4)) and 0xf] // Shift and mask for each hex digit
    }

    var firstNonZeroIndex = 0
    // Leading zeros are trimmed, so "0000001a" becomes "1a". The zero case returns earlier, so at
    // least one digit always remains.
    while (firstNonZeroIndex < 8 && hexChars[firstNonZeroIndex] == '0') {
        firstNonZeroIndex++
    }

    return hexChars.concatToString(firstNonZeroIndex, 8)
}

// Reverses the byte order of an Int
internal fun reverseBytesInt(i: Int): Int {
    // Infix functions evaluate left to right, so each term is a mask followed by a shift;
    // 0x11223344 becomes 0x44332211. The last term uses ushr so the sign bit does not fill in.
    return (
            (i and 0xff shl 24) or
                    (i and 0xff00 shl 8) or
                    (i and 0xff0000 ushr 8) or
                    (i and -0x1000000 ushr 24)
            )
}

// Reverses the byte order of a Short
internal fun reverseBytesShort(s: Short): Short {
    val unsignedShort = s.toInt() and 0xffff // Ensuring unsigned short
    return ((unsignedShort and 0xff shl 8) or (unsignedShort and 0xff00 ushr 8)).toShort()
}
