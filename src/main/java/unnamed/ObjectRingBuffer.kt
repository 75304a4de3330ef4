/*
 * FIFO queue on a power-of-two array whose indices wrap by masking with size minus one. add grows
 * the array as soon as tail catches head, so head equal to tail always means empty.
 */
package unnamed

internal open class ObjectRingBuffer<T> {

    private var head = 0
    private var tail = 0
    private var buffer = arrayOfNulls<Any?>(16)

    fun add(item: T) {
        buffer[tail] = item
        tail = (tail + 1) and (buffer.size - 1)
        if (tail == head) {
            grow()
        }
    }

    fun grow() {
        // Doubling keeps the size a power of two, so the mask still works; with size 16 and head
        // at 5, slots 5 to 15 move to 0 to 10, slots 0 to 4 move to 11 to 15, and tail becomes 16.
        val newBuffer = arrayOfNulls<Any>(buffer.size shl 1)
        with(buffer) {
            copyInto(newBuffer, 0, head, buffer.size)
            copyInto(newBuffer,  buffer.size - head, 0, head)
        }
        buffer = newBuffer
        head = 0
        tail = buffer.size shr 1
    }

    fun isEmpty(): Boolean = head == tail

    fun poll(): T? {
        if (head == tail) return null
        val result = buffer[head]
        // The slot is cleared so the buffer doesn't hold a reference to the polled item.
        buffer[head] = null
        head = (head + 1) and (buffer.size - 1)
        return result as T?
    }
}
