// Stand-in for Firebase Cloud Messaging (not served by the registries; no push server here): the
// device token is made once per process, and the service base class only receives onNewToken.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    private val deviceToken = UUID.randomUUID().toString()
    val token: Task<String> get() = Tasks.forResult(deviceToken)

    companion object {
        private val instance = FirebaseMessaging()
        @JvmStatic fun getInstance() = instance
    }
}

abstract class FirebaseMessagingService : Service() {
    open fun onNewToken(token: String) {}
    override fun onBind(intent: Intent?): IBinder? = null
}
