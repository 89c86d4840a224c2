package live.iotguru

import android.content.Context
import android.content.Intent
import android.os.Looper
import java.time.Duration
import java.util.Collections
import java.util.Date
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import live.iotguru.cloud.CloudStandIn
import com.google.android.material.navigation.NavigationView
import live.iotguru.credential.ui.CredentialActivity
import live.iotguru.dashboard.ui.DashboardActivity
import live.iotguru.di.AccessToken
import live.iotguru.di.NetworkModule
import live.iotguru.network.domain.Device
import live.iotguru.network.domain.Node
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import timber.log.Timber

/**
 * Runs the main looper until the condition holds: network answers arrive on other threads.
 */
fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("Condition not met in $timeoutMs ms")
        Thread.sleep(10)
    }
}

/**
 * Whether a shown view below this one displays the text, such as a snackbar's message.
 */
fun View.showsText(text: String): Boolean = visibility == View.VISIBLE &&
    ((this is TextView && this.text.toString() == text) || (this is ViewGroup && (0 until childCount).any { getChildAt(it).showsText(text) }))

fun credentials() = RuntimeEnvironment.getApplication().getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE)

/**
 * Calls the cloud as the signed-in user; a body makes it a POST of that object as JSON.
 */
fun call(cloud: CloudStandIn, path: String, body: Any? = null): String {
    val request = Request.Builder().url(cloud.url + path)
    AccessToken.accessToken?.let { request.header("Authorization", "Bearer $it") }
    body?.let { request.post(RequestBody.create(MediaType.get("application/json"), NetworkModule.provideGson().toJson(it))) }
    return OkHttpClient().newCall(request.build()).execute().body()!!.string()
}

fun addNode(cloud: CloudStandIn, name: String, vararg fields: String, lastUpdate: Long = Date().time): Node =
    NetworkModule.provideGson().fromJson(call(cloud, "node/update",
        Node(null, null, "$name description", null, null, lastUpdate, name, null, mapOf(), 0L, fields.toList(), null, null)), Node::class.java)

fun addDevice(cloud: CloudStandIn, name: String): Device =
    NetworkModule.provideGson().fromJson(call(cloud, "device/update", Device(name = name, description = "$name description")), Device::class.java)

/**
 * Starts the dashboard activity as the sign-in screen or a notification does.
 */
fun startDashboard(routingUrl: String? = null): DashboardActivity {
    val intent = Intent(Intent.ACTION_MAIN).setClassName("live.iotguru", DashboardActivity::class.java.name)
    routingUrl?.let { intent.putExtra("routingUrl", it) }
    return Robolectric.buildActivity(DashboardActivity::class.java, intent).setup().get()
}

fun DashboardActivity.screen() = supportFragmentManager.findFragmentById(R.id.fragmentContent)

fun DashboardActivity.select(itemId: Int) {
    findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(itemId, 0)
    waitUntil { true }
}

fun DashboardActivity.view(): View = screen()!!.requireView()

/**
 * The texts of one view in each shown row of the screen's list.
 */
fun DashboardActivity.rowTexts(id: Int) = view().findViewById<RecyclerView>(R.id.recyclerView).let { list ->
    (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
}

fun DashboardActivity.row(index: Int): View = view().findViewById<RecyclerView>(R.id.recyclerView).getChildAt(index)

/**
 * Pulls a swipe-to-refresh container as a finger would.
 */
fun View.pull(id: Int) {
    val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (listener.get(findViewById(id)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}

/**
 * Presses the button and answers the error that the field then shows.
 */
fun View.submit(button: Int, field: Int): String? {
    click(button)
    return findViewById<TextView>(field).error?.toString()
}

/**
 * Waits for the sign-in screen that a rejected call opens and answers its intent.
 */
fun DashboardActivity.signInRequested(): Intent {
    waitUntil { shadowOf(this).peekNextStartedActivity() != null }
    val intent = shadowOf(this).nextStartedActivity
    assertEquals(CredentialActivity::class.java.name, intent.component!!.className)
    return intent
}

/**
 * Runs the block with the first line of every message logged with a throwable, or of every
 * message when all is set.
 */
fun withLogs(all: Boolean = false, block: (List<String>) -> Unit) {
    val logged = Collections.synchronizedList(mutableListOf<String>())
    val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            if (all || t != null) logged.add(message.lines()[0])
        }
    }
    Timber.plant(tree)
    try {
        block(logged)
    } finally {
        Timber.uproot(tree)
    }
}

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun View.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

fun View.click(id: Int) {
    findViewById<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Signs a new user up and in through the cloud's own calls and stores what the sign-in screen
 * would store; returns the user's short id.
 */
fun signIn(cloud: CloudStandIn, email: String = "user@example.com", password: String = "secret1"): String {
    fun get(path: String) = call(cloud, path)
    get("credential/signUp/$email/$password")
    val refreshToken = get("credential/refreshToken/$email/$password")
    val accessToken = get("credential/accessToken/$refreshToken")
    val shortId = cloud.users[email]!!.shortId
    credentials().edit().putString("email", email).putString("password", password).putString("refreshToken", refreshToken)
        .putString("accessToken", accessToken).putString("userShortId", shortId).commit()
    AccessToken.accessToken = accessToken
    AccessToken.refreshToken = refreshToken
    return shortId
}
