package unnamed

/**
 * Class that holds a semantic version.
 */
class Version(public val major: Int, public val minor: Int, public val patch: Int) : Comparable<Version> {
    /**
     * Major sits in bits 16–23, minor in 8–15 and patch in 0–7. For example, 1.2.3 packs to 65536
     * + 512 + 3 = 66051.
     */
    val packed: Int

    init {
        packed = pack(major, minor, patch)
    }

    /**
     * Compares this version with the specified [other] version.
     *
     * @return A negative integer, zero or a positive integer as this version is less than,
     * equal to, or greater than the specified version.
     */
    override fun compareTo(other: Version): Int = packed - other.packed

    /**
     * Checks if two versions are equal.
     */
    override fun equals(other: Any?): Boolean =
            this === other || other is Version && packed == other.packed

    /**
     * Returns a hash code value of the object.
     */
    override fun hashCode(): Int = packed

    /**
     * Returns human-readable string representation of the version in a form 'major.minor.patch'.
     */
    override fun toString(): String = "$major.$minor.$patch"

    /**
     * Packs the [major], [minor], [patch] version components into the integer value.
     */
    fun pack(major: Int, minor: Int, patch: Int): Int {
        // Each component must be in 0..255 so the fields cannot overlap; otherwise this throws
        // IllegalArgumentException.
        require(major < 256 && minor < 256 && patch < 256 && major >= 0 && minor >= 0 && patch >= 0) {
            "Version components are out of range: $major.$minor.$patch"
        }
        return (major shl 16) + (minor shl 8) + patch
    }

    /**
     * Because the packed maximum is 0xFFFFFF, subtracting in compareTo never overflows. Equality
     * and hash also come from packed alone.
     */
    companion object {
        /**
         * Default version, created by [VersionFactory].
         */
        @JvmField
        public val DEFAULT_VERSION: Version = VersionFactory.createDefault()
    }
}
