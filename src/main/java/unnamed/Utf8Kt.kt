package unnamed

/**
 * Encoding and decoding share Charsets.UTF_8, so the two conversions stay symmetric.
 */
fun String.asUtf8ToByteArray(): ByteArray {
    return this.toByteArray(Charsets.UTF_8)
}

fun ByteArray.toUtf8String(): String {
    return String(this, Charsets.UTF_8)
}
