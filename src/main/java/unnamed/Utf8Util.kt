/*
 * Extends Buffer with line reading and prefix matching. readUtf8Line consumes text up to a known
 * newline index along with its terminator. selectPrefix walks the segment chain and the trie in
 * Options using only local cursors, so it reads bytes without consuming them. It returns the index
 * of the matched option or a negative code.
 */
package unnamed

/**
 * Index i holds the byte of lowercase hex digit i, so index 10 is the byte for 'a'.
 */
internal val HEX_DIGIT_BYTES: ByteArray = "0123456789abcdef".asUtf8ToByteArray()

fun Buffer.readUtf8Line(newline: Long): String {
    if (newline > 0L) {
        // If the byte before the newline index is 0x0D, the result excludes it and skip(2) drops
        // both bytes. Otherwise only the newline byte is skipped.
        val peek = this[newline - 1L]
        if (peek == 0x0D.toByte()) {
            val res = readUtf8(newline - 1L)
            skip(2)
            return res
        }
    }

    val res = readUtf8(newline)
    skip(1)
    return res
}

/**
 * Returns an option index, -1 when nothing matches, or -2 when selectTruncated is set and the data
 * ends mid-match.
 */
fun Buffer.selectPrefix(options: Options, selectTruncated: Boolean = false): Int {
    val head = head

    if (head == null) {
        return if (selectTruncated) -2 else -1
    }

    var seg: Segment? = head
    var data = head.data
    var pos = head.pos
    var limit = head.limit

    val trie = options.trie
    var triePos = 0

    var prefixIndex = -1

    navigateTrie@ while (true) {
        // Each node starts with its type word: a negative value n means a scan of -n bytes, and
        // zero or more means a select among that many bytes. Next comes the index of an option
        // that ends here, or -1 if none does.
        val node = trie[triePos++]

        val prefix = trie[triePos++]
        if (prefix != -1) {
            prefixIndex = prefix
        }

        if (seg == null) break

        val nextStep: Int
        if (node < 0) {
            // Scan node: a run of bytes that must all match
            val segmentChars = node * -1
            val trieLimit = triePos + segmentChars
            while (true) {
                val b = data[pos++].toInt() and 0xff
                if (b != trie[triePos++]) return prefixIndex
                val scanComplete = (triePos == trieLimit)

                if (pos == limit) {
                    // Segments form a ring, so returning to head means every byte has been read.
                    seg = seg!!.next!!
                    pos = seg.pos
                    data = seg.data
                    limit = seg.limit
                    if (seg === head) {
                        if (!scanComplete) break@navigateTrie
                        seg = null
                    }
                }

                if (scanComplete) {
                    nextStep = trie[triePos]
                    break
                }
            }
        } else {
            // Select node: the next byte picks one of several branches
            val b = data[pos++].toInt() and 0xff
            // For a select node with node = 2, the branch bytes sit at triePos and triePos+1, and
            // their next steps sit 2 words later.
            val trieLimit = triePos + node
            while (true) {
                if (triePos == trieLimit) return prefixIndex
                if (b == trie[triePos]) {
                    nextStep = trie[triePos + node]
                    break
                }
                triePos++
            }

            if (pos == limit) {
                seg = seg.next!!
                pos = seg.pos
                data = seg.data
                limit = seg.limit
                if (seg === head) {
                    seg = null
                }
            }
        }

        // A non-negative step is a match result, a negative one points to the next node
        if (nextStep >= 0) return nextStep
        triePos = -nextStep
    }
    // Reached only when the data runs out before a result; prefixIndex is the last option that
    // fully matched.
    return if (selectTruncated) -2 else prefixIndex
}
