package unnamed

/**
 * Encoding and decoding share f48.a, so the two conversions stay symmetric.
 */
fun String.asUtf8ToByteArray(): ByteArray {
    return this.toByteArray(f48.a)
}

fun ByteArray.toUtf8String(): String {
    return String(this, f48.a)
}
