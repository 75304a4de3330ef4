// Stand-in for Firebase Performance (not served by the registries): the call is handed on to OkHttp
// unchanged, nothing is measured.
package com.google.firebase.perf.network

import okhttp3.Call
import okhttp3.Callback

object FirebasePerfOkHttpClient {
    @JvmStatic fun enqueue(call: Call, callback: Callback) = call.enqueue(callback)
}
