/*
 * Turns incoming push data messages into notifications that open the dashboard at a matching
 * screen when tapped. onMessageReceived reads "type" and "payload" from the message data and
 * parses the payload JSON with Gson into an alert or message type chosen by that type. It then
 * builds a title, a body, a tag from ids plus the type, and a routing path, and passes them to
 * sendNotification. sendNotification wraps the path in an intent to DashboardActivity and posts
 * the notification under the tag, so a later message with the same tag replaces the earlier
 * notification. Types not listed produce no notification.
 */
package live.iotguru.fcm

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.util.Date

import live.iotguru.R
import live.iotguru.dashboard.ui.DashboardActivity
import live.iotguru.di.NetworkModule
import live.iotguru.network.domain.DeviceAlertData
import live.iotguru.network.domain.FieldAlertData
import live.iotguru.network.domain.PushMessageData
import live.iotguru.utils.FluentDuration

import timber.log.Timber

class MessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        val gson = NetworkModule.provideGson()
        // Only messages carrying "type" go on; once "type" is present, getValue below throws if
        // "payload" is absent.
        if (!message.data.containsKey("type")) return

        val type = message.data.getValue("type")
        val payload = message.data.getValue("payload")
        Timber.i("Type: $type, payload: $payload")

        // A type matching none of these branches falls through silently, with nothing shown.
        when (type) {
            "deviceUp" -> {
                val data = gson.fromJson(payload, DeviceAlertData::class.java)
                // The outage length runs from the alert's first timestamp to the device's last
                // check, which marks the recovery.
                val string = FluentDuration.convert(applicationContext, data.deviceAlert.firstTimestamp, data.device.lastCheck)
                // With deviceId 42 the tag is "42-deviceUp"; because the type is part of the tag,
                // this does not replace an earlier "42-deviceDown" notification.
                val uniqueNotificationId = data.device.deviceId.toString() + "-" + type
                sendNotification(uniqueNotificationId, "Device is UP: ${data.device.name}", "It was down for $string.", "/")
            }
            "deviceDown" -> {
                val data = gson.fromJson(payload, DeviceAlertData::class.java)
                // The time since the last check is measured up to the current time, not to any
                // server timestamp.
                val string = FluentDuration.convert(applicationContext, data.device.lastCheck, Date())
                val uniqueNotificationId = data.device.deviceId.toString() + "-" + type
                sendNotification(uniqueNotificationId, "Device is DOWN: ${data.device.name}", "Last request was sent $string ago.", "/")
            }
            "deviceStillDown" -> {
                val data = gson.fromJson(payload, DeviceAlertData::class.java)
                val string = FluentDuration.convert(applicationContext, data.device.lastCheck, Date())
                val uniqueNotificationId = data.device.deviceId.toString() + "-" + type
                sendNotification(uniqueNotificationId, "Device is still DOWN: ${data.device.name}", "Last request was sent $string ago.", "/")
            }
            "fieldOutOfRange" -> {
                val data = gson.fromJson(payload, FieldAlertData::class.java)
                val string = FluentDuration.convert(applicationContext, data.fieldAlert.firstTimestamp, Date())
                // With deviceId 7, nodeId 15 and field "temp" the tag is
                // "7-15-temp-fieldOutOfRange", so each field of each node keeps its own
                // notification per alert type.
                val uniqueNotificationId = data.device.deviceId.toString() + "-" + data.node.nodeId + "-" + data.fieldAlert.field + "-" + type
                // For the same values the dashboard is routed to "/measurement/15/temp".
                val routingUrl = "/measurement/${data.node.nodeId}/${data.fieldAlert.field}"
                sendNotification(uniqueNotificationId, "Measurement value is OUT OF RANGE: ${data.node.name} - ${data.fieldAlert.field}", "First out of range was sent $string ago.", routingUrl)
            }
            "fieldStillOutOfRange" -> {
                val data = gson.fromJson(payload, FieldAlertData::class.java)
                val string = FluentDuration.convert(applicationContext, data.fieldAlert.firstTimestamp, Date())
                val uniqueNotificationId = data.device.deviceId.toString() + "-" + data.node.nodeId + "-" + data.fieldAlert.field + "-" + type
                val routingUrl = "/measurement/${data.node.nodeId}/${data.fieldAlert.field}"
                sendNotification(uniqueNotificationId, "Measurement value is still OUT OF RANGE: ${data.node.name} - ${data.fieldAlert.field}", "First out of range was sent $string ago.", routingUrl)
            }
            "fieldNormalRange" -> {
                val data = gson.fromJson(payload, FieldAlertData::class.java)
                // The out-of-range span is closed by the alert's last timestamp instead of the
                // current time.
                val string = FluentDuration.convert(applicationContext, data.fieldAlert.firstTimestamp, data.fieldAlert.lastTimestamp)
                val uniqueNotificationId = data.device.deviceId.toString() + "-" + data.node.nodeId + "-" + data.fieldAlert.field + "-" + type
                val routingUrl = "/measurement/${data.node.nodeId}/${data.fieldAlert.field}"
                sendNotification(uniqueNotificationId, "Measurement value is in the NORMAL RANGE: ${data.node.name} - ${data.fieldAlert.field}", "It was out of range for $string.", routingUrl)
            }
            "freeText" -> {
                val data = gson.fromJson(payload, PushMessageData::class.java)
                // The tag uses only the node id, so a newer free-text message from the same node
                // replaces the previous one on screen.
                val uniqueNotificationId = data.node.nodeId.toString() + "-" + type
                sendNotification(uniqueNotificationId, "Message arrived from ${data.node.name} node", data.message, "/messages")
            }
        }
    }

    private fun sendNotification(tag: String, messageTitle: String, messageBody: String, routingUrl: String) {
        val intent = Intent(this, DashboardActivity::class.java)
        intent.putExtra("routingUrl", routingUrl)
        // NEW_TASK allows starting an activity from a service context; CLEAR_TOP drops activities
        // above an existing DashboardActivity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        val stackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addNextIntentWithParentStack(intent)
        // Using the tag's hash as request code gives each tag its own pending intent;
        // FLAG_UPDATE_CURRENT refreshes its extras so a tap uses the newest routingUrl.
        val resultPendingIntent: PendingIntent? = stackBuilder.getPendingIntent(tag.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT)

        val channelId = "live.iotguru.notification.important"
        val builder = NotificationCompat.Builder(this, channelId)
        val icon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_foreground)
        builder.setLargeIcon(icon)
        builder.setSmallIcon(R.mipmap.ic_launcher_foreground)
        builder.setContentTitle(messageTitle)
        builder.setContentText(messageBody)
        // Tapping the notification also dismisses it.
        builder.setAutoCancel(true)
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        builder.setChannelId(channelId)
        builder.setContentIntent(resultPendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The identity is the tag with a fixed id of 0, so posting again with the same tag
        // replaces the earlier notification.
        notificationManager.notify(tag, 0, builder.build())
    }
}
