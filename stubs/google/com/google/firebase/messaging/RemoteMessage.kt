// Stand-in for Firebase Cloud Messaging's message (see FirebaseMessagingService): the data map
// that the cloud sends.
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>)
