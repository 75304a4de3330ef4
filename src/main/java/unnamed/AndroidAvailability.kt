/*
 * Checks once, when the object initialises, whether android.os.Build can be loaded.
 */
package unnamed

public object AndroidAvailability {
    private val AVAILABLE: Boolean = kotlin.runCatching { Class.forName("android.os.Build") }.isSuccess

    public fun isAvailable(): Boolean = AVAILABLE
}
