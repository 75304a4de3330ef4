// Stand-in for Firebase Crashlytics (not served by the registries): accepts the calls and keeps the
// keys, user id and recorded exceptions in memory; nothing is sent.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    val customKeys = HashMap<String, Any?>()
    val recordedExceptions = ArrayList<Throwable>()
    var userId: String? = null
        private set
    /**
     * False at first here; Crashlytics collects by default unless the manifest disables it.
     */
    var collectionEnabled = false
        private set

    fun setCustomKey(key: String, value: String) { customKeys[key] = value }
    fun setUserId(id: String) { userId = id }
    fun setCrashlyticsCollectionEnabled(enabled: Boolean) { collectionEnabled = enabled }
    fun recordException(throwable: Throwable) { recordedExceptions += throwable }

    companion object {
        private val instance = FirebaseCrashlytics()
        @JvmStatic fun getInstance() = instance
    }
}
