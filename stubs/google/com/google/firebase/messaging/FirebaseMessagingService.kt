// Stand-in for Google's Firebase Cloud Messaging service, which needs Google Play services and
// Google's servers. Nothing delivers messages here: a run or a test hands a RemoteMessage to
// onMessageReceived itself.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {
    open fun onMessageReceived(message: RemoteMessage) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
