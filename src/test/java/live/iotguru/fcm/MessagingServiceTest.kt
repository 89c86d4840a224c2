/*
 * Robolectric tests of MessagingService's handling of incoming push data. Each test builds the
 * service and passes onMessageReceived a map with a type and a payload serialized by the app's
 * Gson. It then reads the posted notification back from the shadow NotificationManager by its tag
 * and id 0. A fixture device, last checked 125 seconds before now, and a node that refers to it
 * supply the names and ids that appear in titles, tags and routing URLs. The cases cover device
 * alerts, field alerts, free text and messages whose type is missing or unknown.
 */
package live.iotguru.fcm

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import java.util.Date
import java.util.UUID
import live.iotguru.di.NetworkModule
import live.iotguru.network.domain.Device
import live.iotguru.network.domain.DeviceAlert
import live.iotguru.network.domain.DeviceAlertData
import live.iotguru.network.domain.FieldAlert
import live.iotguru.network.domain.FieldAlertData
import live.iotguru.network.domain.Node
import live.iotguru.network.domain.PushMessageData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {

    /**
     * Robolectric creates the service and runs its onCreate, so onMessageReceived can be called
     * directly with no real push delivery.
     */
    private val service = Robolectric.buildService(MessagingService::class.java).create().get()
    private val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    /**
     * Payloads are serialized by the same Gson the network layer provides, so dates and UUIDs take
     * the form that layer is configured for.
     */
    private val gson = NetworkModule.provideGson()
    private val now = Date()
    private val deviceId = UUID.randomUUID()
    private val nodeId = UUID.randomUUID()
    /**
     * lastCheck is 125 000 ms, that is 2 minutes 5 seconds, before now. More time passes before a
     * message is received, so the down text is matched with an open seconds count.
     */
    private val device = Device(deviceId = deviceId, name = "Boiler", description = "Cellar", lastCheck = Date(now.time - 125_000))
    private val node = Node(nodeId, "n1", "Hall", deviceId, "d1", now.time, "Thermometer", "key", mapOf(), null, listOf("temperature"), null, null)

    private fun receive(data: Map<String, String>) = service.onMessageReceived(RemoteMessage(data))

    /**
     * Wraps a payload object in the two keys the tests use: type chooses how it is shown and
     * payload carries the JSON.
     */
    private fun receive(type: String, payload: Any) = receive(mapOf("type" to type, "payload" to gson.toJson(payload)))

    /**
     * Reads a notification back by the tag it was posted under and id 0, so every lookup also
     * checks the tag format.
     */
    private fun shown(tag: String): Notification = notifications.getNotification(tag, 0)

    private fun Notification.title() = extras.getString(Notification.EXTRA_TITLE)

    private fun Notification.text() = extras.getString(Notification.EXTRA_TEXT)

    /**
     * The routing URL comes from the routingUrl extra of the intent kept in the content
     * PendingIntent's shadow.
     */
    private fun Notification.routingUrl() = shadowOf(contentIntent).savedIntent.getStringExtra("routingUrl")

    private fun deviceAlert(first: Date) = DeviceAlert(deviceId, "d1", "DOWN", null, 60, true, first, 600, null, UUID.randomUUID(), "u1", null)

    /**
     * last stays null while the field is out of range and is set once it is back in range; the
     * normal-range text is built from last minus first.
     */
    private fun fieldAlert(first: Date, last: Date?) =
        FieldAlert(nodeId, "n1", "temperature", "RANGE", null, 60, true, first, 600, last, 30f, 10f, UUID.randomUUID(), "u1", 35f, null)

    @Test
    fun deviceAlertsNotifyWithTheDowntime() {
        // first is 90 061 000 ms before lastCheck, that is 1 day 1 hour 1 minute 1 second. The
        // expected text keeps only the two largest units.
        receive("deviceUp", DeviceAlertData(device, deviceAlert(Date(device.lastCheck!!.time - 90_061_000))))
        val up = shown("$deviceId-deviceUp")
        assertEquals("Device is UP: Boiler", up.title())
        assertEquals("It was down for 1 day 1 hour.", up.text())
        // Device alerts route to the root path and are posted on the important channel.
        assertEquals("/", up.routingUrl())
        assertEquals("live.iotguru.notification.important", up.channelId)

        receive("deviceDown", DeviceAlertData(device, deviceAlert(now)))
        assertEquals("Device is DOWN: Boiler", shown("$deviceId-deviceDown").title())
        // deviceDown measures the time since lastCheck: about 125 s gives 2 minutes, and the regex
        // leaves the seconds open.
        assertTrue(shown("$deviceId-deviceDown").text()!!.matches("Last request was sent 2 minutes \\d+ seconds ago.".toRegex()))

        receive("deviceStillDown", DeviceAlertData(device, deviceAlert(now)))
        assertEquals("Device is still DOWN: Boiler", shown("$deviceId-deviceStillDown").title())
        // Three types under three tags stay three separate notifications; none replaces another.
        assertEquals(3, notifications.allNotifications.size)
    }

    @Test
    fun fieldAlertsNotifyAndOpenTheMeasurement() {
        // first is 3 600 000 ms ago, shown as 1 hour 0 minute, so a zero second unit is still
        // printed.
        val first = Date(now.time - 3_600_000)
        receive("fieldOutOfRange", FieldAlertData(device, node, fieldAlert(first, null)))
        val out = shown("$deviceId-$nodeId-temperature-fieldOutOfRange")
        assertEquals("Measurement value is OUT OF RANGE: Thermometer - temperature", out.title())
        assertEquals("First out of range was sent 1 hour 0 minute ago.", out.text())
        assertEquals("/measurement/$nodeId/temperature", out.routingUrl())

        receive("fieldStillOutOfRange", FieldAlertData(device, node, fieldAlert(first, null)))
        assertEquals("Measurement value is still OUT OF RANGE: Thermometer - temperature",
            shown("$deviceId-$nodeId-temperature-fieldStillOutOfRange").title())

        // last is 42 000 ms after first, so the out-of-range span is 42 seconds and no larger unit
        // appears.
        receive("fieldNormalRange", FieldAlertData(device, node, fieldAlert(first, Date(first.time + 42_000))))
        val normal = shown("$deviceId-$nodeId-temperature-fieldNormalRange")
        assertEquals("It was out of range for 42 seconds.", normal.text())
        assertEquals("/measurement/$nodeId/temperature", normal.routingUrl())

        // A free text for the same node is posted under a tag without the device id and field, so
        // the field notification and its routing URL stay as they were.
        receive("freeText", PushMessageData(node, "Door opened"))
        assertEquals("/measurement/$nodeId/temperature", shown("$deviceId-$nodeId-temperature-fieldOutOfRange").routingUrl())
    }

    @Test
    fun freeTextNotifiesWithTheMessageAndARepeatReplacesIt() {
        // Both messages share the tag made from the node id and the type, so the second replaces
        // the first and only the newer text remains.
        receive("freeText", PushMessageData(node, "Door opened"))
        receive("freeText", PushMessageData(node, "Door closed"))
        assertEquals(1, notifications.allNotifications.size)
        val message = shown("$nodeId-freeText")
        assertEquals("Message arrived from Thermometer node", message.title())
        assertEquals("Door closed", message.text())
    }

    @Test
    fun messagesWithoutAKnownTypePostNothing() {
        // One map has no type key and the other has an unknown type; neither may post a
        // notification.
        receive(mapOf("payload" to gson.toJson(PushMessageData(node, "Hello"))))
        receive("somethingElse", PushMessageData(node, "Hello"))
        assertEquals(0, notifications.allNotifications.size)
    }
}
