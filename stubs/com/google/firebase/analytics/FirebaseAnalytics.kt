// Stand-in for Firebase Analytics (not served by the registries): accepts the calls and keeps the
// logged events and the current screen in memory; nothing is sent.
package com.google.firebase.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    val events = ArrayList<Pair<String, Bundle?>>()
    var currentScreen: String? = null
        private set

    fun logEvent(name: String, params: Bundle?) { events += name to params }

    fun setCurrentScreen(activity: Activity, screenName: String?, screenClassOverride: String?) {
        currentScreen = screenName
    }

    companion object {
        private val instance = FirebaseAnalytics()
        @JvmStatic fun getInstance(context: Context) = instance
    }
}
