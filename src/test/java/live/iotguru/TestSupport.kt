package live.iotguru

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import live.iotguru.cloud.CloudStandIn
import live.iotguru.di.AccessToken
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until the condition holds: network answers arrive on other threads.
 */
fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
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
 * Signs a new user up and in through the cloud's own calls and stores what the sign-in screen
 * would store; returns the user's short id.
 */
fun signIn(cloud: CloudStandIn, email: String = "user@example.com", password: String = "secret1"): String {
    val client = OkHttpClient()
    fun get(path: String) = client.newCall(Request.Builder().url(cloud.url + path).build()).execute().body()!!.string()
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
