/*
 * Sends dashboard saves through DashboardService and opens an MQTT connection whose incoming
 * messages are passed to the fragment. The save path reports any HTTP status other than 200 or 401
 * to fragment.somethingHappened. mqttConnection builds an MqttAsyncClient from the stored user
 * short id and password. Once connected, ConnectionListener installs MessageMqttCallback and
 * subscribes to one fixed topic with SubscriptionListener. Failures to connect or subscribe, a
 * lost connection and MqttException from setup all end in fragment.somethingHappened. The client
 * field is the only shared state and is replaced on each connection call.
 */
package live.iotguru.plugin.dashboard.ui

import java.nio.charset.Charset

import live.iotguru.credential.network.CredentialService
import live.iotguru.credential.util.CredentialUtils
import live.iotguru.network.domain.Dashboard
import live.iotguru.plugin.dashboard.network.DashboardService
import live.iotguru.ui.fragment.FragmentPresenter

import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage

import retrofit2.Response

import timber.log.Timber

class DashboardPresenter(credentialService: CredentialService, private val dashboardService: DashboardService) : FragmentPresenter(credentialService) {
    fun save(fragment: DashboardFragment, dashboard: Dashboard) {
        // The trailing lambda receives the Response and branches on its HTTP status code, so a
        // 500, for example, falls to the else branch.
        coroutinesCallHelper(fragment, {dashboardService.saveAsync(dashboard)}) { response: Response<Dashboard> ->
            when (response.code()) {
                200 -> {

                }
                401 -> {

                }
                else -> {
                    fragment.somethingHappened()
                }
            }
        }
    }

    /**
     * Holds the current MQTT client; it is null until mqttConnection first gets past both
     * credential checks.
     */
    private var client: MqttAsyncClient? = null

    class MessageMqttCallback(private val fragment: DashboardFragment) : MqttCallback {
        override fun messageArrived(topic: String?, message: MqttMessage?) {
            if (topic == null) {
                return
            }
            // A null message or payload is dropped, and payload bytes are decoded with the
            // platform default charset.
            message?.payload?.let { fragment.onMessage(topic, String(it, Charset.defaultCharset())) }
        }

        override fun connectionLost(cause: Throwable?) {
            fragment.somethingHappened(cause)
        }

        override fun deliveryComplete(token: IMqttDeliveryToken?) {
            Timber.d("Delivery completed")
        }
    }

    class SubscriptionListener(private val fragment: DashboardFragment) : IMqttActionListener {
        override fun onSuccess(asyncActionToken: IMqttToken) {
        }

        override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
            fragment.somethingHappened(exception)
        }
    }

    class ConnectionListener(private val fragment: DashboardFragment, private val client: MqttAsyncClient) : IMqttActionListener {
        override fun onSuccess(asyncActionToken: IMqttToken) {
            Timber.i("onSuccess")
            client.setCallback(MessageMqttCallback(fragment))
            // Subscribes at QoS 0 once connected; apply attaches the listener to the returned
            // subscription token.
            client.subscribe("sub/jPtvDXpb7zm375MtAKpELg/led", 0).apply {
                actionCallback = SubscriptionListener(fragment)
            }
        }

        override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
            fragment.somethingHappened(exception)
        }
    }

    fun mqttConnection(fragment: DashboardFragment) {
        try {
            val shortId = CredentialUtils.getUserShortId(fragment.context!!)
            // A missing short id or password returns without connecting and leaves any earlier
            // client untouched.
            if (shortId == null) {
                return
            }
            // Appending a generated id keeps client ids distinct across repeated connections for
            // the same user.
            val clientId = "$shortId-${MqttClient.generateClientId()}"
            val password = CredentialUtils.getPassword(fragment.context!!)
            if (password == null) {
                return
            }
            // A client from an earlier call is closed first, so only one connection runs.
            client?.apply { disconnectForcibly(0, 0, false); close() }
            // The broker URL comes from the iotguru.mqtt.url system property, with the given
            // default when it is unset; null is passed for persistence.
            client = MqttAsyncClient(System.getProperty("iotguru.mqtt.url", "ssl://mqtt.broker.example:8883"), clientId, null)
            val connectOptions = MqttConnectOptions().apply {
                isAutomaticReconnect = true
                userName = shortId
                this.password = password.toCharArray()
            }

            // Connect runs asynchronously; ConnectionListener gets the same client so it can set
            // the callback and subscribe on success.
            client!!.connect(connectOptions, null, ConnectionListener(fragment, client!!))
        } catch (message: MqttException) {
            fragment.somethingHappened(message)
        }
    }
}
