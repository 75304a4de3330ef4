/*
 * Immutable float range whose span is max minus min, for example 2 to 5 gives 3. Equality uses
 * Float.compare, so NaN equals NaN and 0f differs from -0f.
 */
package unnamed

class Scale(val min: Float, val max: Float) {
    val span = max - min

    override fun equals(other: Any?): Boolean {
        return this === other || (other is Scale && java.lang.Float.compare(min, other.min) == 0 && java.lang.Float.compare(max, other.max) == 0)
    }

    override fun hashCode(): Int {
        var result = min.hashCode()
        result = 31 * result + max.hashCode()
        return result
    }

    override fun toString(): String {
        return "Scale(min=" + min + ", max=" + max + ")"
    }
}
