/*
 * Receives Firebase messaging token refreshes and stores each new token through
 * UserConfigManager.setUserUid and in Prefs.firebaseToken.
 */
package com.jalvefen.bolsaVirtual

import com.google.firebase.messaging.FirebaseMessagingService
import unnamed.Logger
import unnamed.Prefs
import unnamed.UserConfigManager

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {

        Logger.info("MyFirebaseMessagingService", "Refreshed token")

        UserConfigManager.setUserUid(token)

        Prefs.firebaseToken = token

    }
}
