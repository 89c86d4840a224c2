// Stand-in for the cloud's REST API, which cannot be reached from here: a small in-memory server
// on 127.0.0.1 that tests and the start run beside the app. It answers the calls of the app's
// Retrofit interfaces from the state that earlier calls built, plus one device-side call,
// GET /device/measure/{nodeKey}/{field}/{value}, that stores a measurement at the current time.
// mqtt/send publishes through the MQTT broker named by the "iotguru.mqtt.url" setting.
package live.iotguru.cloud

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.util.Base64
import java.util.Date
import java.util.UUID
import live.iotguru.di.NetworkModule
import live.iotguru.network.domain.Dashboard
import live.iotguru.network.domain.Device
import live.iotguru.network.domain.Field
import live.iotguru.network.domain.Measurement
import live.iotguru.network.domain.MeasurementSeries
import live.iotguru.network.domain.Node
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

class CloudStandIn private constructor(private val server: HttpServer) {

    class User(val email: String, var password: String, val id: UUID = UUID.randomUUID(), val shortId: String = shortId(id)) {
        val messageTokens = mutableListOf<String>()
    }

    class Answer(val code: Int, val body: Any? = null)

    private val gson: Gson = NetworkModule.provideGson()
    val users = mutableMapOf<String, User>()
    private val refreshTokens = mutableMapOf<String, User>()
    private val accessTokens = mutableMapOf<String, User>()
    val dashboards = mutableMapOf<UUID, Dashboard>()
    val devices = mutableMapOf<UUID, Device>()
    val nodes = mutableMapOf<UUID, Node>()
    private val measurements = mutableMapOf<Pair<String, String>, MutableList<Pair<Long, Float>>>()

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    fun stop() = server.stop(0)

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.trim('/').split('/')
            .map { URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val user = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { accessTokens[it] }
        val answer = try {
            route(path, body, user)
        } catch (e: RuntimeException) {
            Answer(400, e.toString())
        }
        val bytes = when (val b = answer.body) {
            null -> ByteArray(0)
            is String -> b.toByteArray()
            else -> gson.toJson(b).toByteArray()
        }
        exchange.sendResponseHeaders(answer.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(path: List<String>, body: String, user: User?): Answer {
        val call = path.take(2).joinToString("/")
        val args = path.drop(2)
        when (call) {
            "credential/signUp" -> {
                if (users.containsKey(args[0])) return Answer(302)
                users[args[0]] = User(args[0], args[1])
                return Answer(200, "OK")
            }
            "credential/refreshToken" -> {
                val known = users[args[0]]?.takeIf { it.password == args[1] } ?: return Answer(403)
                return Answer(200, newToken(refreshTokens, known))
            }
            "credential/accessToken" -> {
                val known = refreshTokens[args[0]] ?: return Answer(403)
                return Answer(200, newToken(accessTokens, known))
            }
            "credential/passwordReset" -> return Answer(if (users.containsKey(args[0])) 200 else 404)
            "device/measure" -> return storeMeasurement(args[0], args[1], args[2].toFloat())
            "credential/messageToken" -> {
                user ?: return Answer(403)
                user.messageTokens.add(args[0])
                return Answer(200, "OK")
            }
        }
        user ?: return Answer(401)
        return when (call) {
            "credential/checkToken" -> Answer(200, user.shortId)
            "dashboard/save" -> Answer(200, gson.fromJson(body, Dashboard::class.java).also { dashboards[user.id] = it })
            "device/list" -> Answer(200, devices.values.filter { it.userId == user.id })
            "device/find" -> devices[UUID.fromString(args[0])]?.takeIf { it.userId == user.id }?.let { Answer(200, it) } ?: Answer(404)
            "device/update" -> updateDevice(gson.fromJson(body, Device::class.java), user)
            "node/listByUser" -> Answer(200, nodes.values.filter { it.userShortId == args[0] && it.userId == user.id })
            "node/find" -> nodes[UUID.fromString(args[0])]?.takeIf { it.userId == user.id }?.let { Answer(200, it) } ?: Answer(404)
            "node/update" -> updateNode(gson.fromJson(body, Node::class.java), user)
            "field/update" -> addField(gson.fromJson(body, Field::class.java), user)
            "measurement/loadByNodeId" -> nodes[UUID.fromString(args[0])]?.takeIf { it.userId == user.id }
                ?.let { series(it, args[1], args[2], args[3].toInt()) } ?: Answer(404)
            "measurement/loadByNodeKey" -> nodes.values.find { it.nodeKey == args[0] && it.userId == user.id }
                ?.let { series(it, args[1], args[2], args[3].toInt()) } ?: Answer(404)
            "measurement/loadLastMeasurement" -> lastMeasurement(args[0], args[1], user)
            "mqtt/send" -> send(args[0], args[1], args[2], user)
            else -> Answer(404)
        }
    }

    private fun newToken(tokens: MutableMap<String, User>, user: User): String =
        shortId(UUID.randomUUID()).also { tokens[it] = user }

    private fun updateDevice(device: Device, user: User): Answer {
        val id = device.deviceId
        if (id == null) {
            val newId = UUID.randomUUID()
            val created = device.copy(deviceId = newId, deviceShortId = shortId(newId), userId = user.id, userShortId = user.shortId)
            devices[newId] = created
            return Answer(200, created)
        }
        val old = devices[id]?.takeIf { it.userId == user.id } ?: return Answer(404)
        val updated = device.copy(deviceShortId = old.deviceShortId, userId = user.id, userShortId = user.shortId,
            ip = old.ip, lastCheck = old.lastCheck, lastUpdate = Date(), reportedFirmwareVersion = old.reportedFirmwareVersion)
        devices[id] = updated
        return Answer(200, updated)
    }

    private fun updateNode(node: Node, user: User): Answer {
        val id = node.nodeId
        if (id == null) {
            val newId = UUID.randomUUID()
            val created = node.copy(nodeId = newId, nodeShortId = shortId(newId), nodeKey = shortId(UUID.randomUUID()),
                userId = user.id, userShortId = user.shortId, offset = node.offset ?: mapOf(), fields = node.fields ?: listOf())
            nodes[newId] = created
            return Answer(200, created)
        }
        val old = nodes[id]?.takeIf { it.userId == user.id } ?: return Answer(404)
        val updated = old.copy(name = node.name, description = node.description, deviceId = node.deviceId,
            deviceShortId = node.deviceShortId, retention = node.retention, offset = node.offset ?: old.offset)
        nodes[id] = updated
        return Answer(200, updated)
    }

    private fun addField(field: Field, user: User): Answer {
        val node = field.nodeId?.let { nodes[it] }?.takeIf { it.userId == user.id } ?: return Answer(404)
        if (!node.fields.contains(field.name)) nodes[node.nodeId!!] = node.copy(fields = node.fields + field.name)
        return Answer(200, field.copy(nodeShortId = node.nodeShortId, userId = user.id, userShortId = user.shortId))
    }

    private fun storeMeasurement(nodeKey: String, field: String, value: Float): Answer {
        val node = nodes.values.find { it.nodeKey == nodeKey } ?: return Answer(404)
        val now = System.currentTimeMillis()
        measurements.getOrPut(nodeKey to field) { mutableListOf() }.add(now to value)
        nodes[node.nodeId!!] = node.copy(lastUpdate = now, fields = if (field in node.fields) node.fields else node.fields + field)
        return Answer(200, "OK")
    }

    private fun series(node: Node, field: String, granulation: String, items: Int): Answer {
        val bucket = when (granulation) {
            "DAY" -> 5 * 60_000L
            "WEEK" -> 60 * 60_000L
            "MONTH" -> 3 * 60 * 60_000L
            "YEAR" -> 24 * 60 * 60_000L
            else -> return Answer(400)
        }
        val rows = (measurements[node.nodeKey!! to field] ?: listOf<Pair<Long, Float>>())
            .groupBy { it.first / bucket * bucket }
            .toSortedMap()
            .map { (start, values) -> listOf<Number>(start, values.minOf { it.second }, values.maxOf { it.second }) }
            .takeLast(items)
        return Answer(200, listOf(MeasurementSeries(rows, node.name, "${node.name} $field", field, null)))
    }

    private fun lastMeasurement(nodeKey: String, field: String, user: User): Answer {
        val node = nodes.values.find { it.nodeKey == nodeKey && it.userId == user.id } ?: return Answer(404)
        val last = measurements[nodeKey to field]?.lastOrNull() ?: return Answer(204)
        return Answer(200, Measurement(last.first, node.nodeId, node.nodeShortId, last.second, null))
    }

    private fun send(nodeKey: String, field: String, message: String, user: User): Answer {
        val node = nodes.values.find { it.nodeKey == nodeKey && it.userId == user.id } ?: return Answer(404)
        if (field !in node.fields) return Answer(404)
        MqttClient(brokerUrl, MqttClient.generateClientId(), MemoryPersistence()).run {
            connect()
            publish("sub/${node.nodeShortId}/$field", message.toByteArray(), 0, false)
            disconnect()
            close()
        }
        return Answer(200)
    }

    companion object {
        val brokerUrl: String get() = System.getProperty("iotguru.mqtt.url", "tcp://127.0.0.1:1883")!!

        fun shortId(id: UUID): String = Base64.getUrlEncoder().withoutPadding().encodeToString(
            ByteBuffer.allocate(16).putLong(id.mostSignificantBits).putLong(id.leastSignificantBits).array())

        /**
         * Starts the server on a free port of 127.0.0.1 and points the app at it and at the broker.
         */
        fun start(): CloudStandIn {
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            val cloud = CloudStandIn(server)
            server.createContext("/") { cloud.handle(it) }
            server.start()
            System.setProperty("iotguru.api.url", cloud.url)
            System.setProperty("iotguru.mqtt.url", brokerUrl)
            return cloud
        }
    }
}
