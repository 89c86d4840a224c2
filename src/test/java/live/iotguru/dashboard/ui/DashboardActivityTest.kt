/*
 * Robolectric tests of the dashboard activity after sign-in, each run against its own
 * CloudStandIn, which is stopped after each test. Each test signs in, then starts the dashboard,
 * optionally with a routing path. The tests cover the navigation drawer and its header, logout,
 * routing to a screen and back, renewal of a rejected push token, and uploading the push token
 * together with creating the notification channels. Results that come from background work are
 * checked inside waitUntil conditions rather than asserted at once.
 */
package live.iotguru.dashboard.ui

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.navigation.NavigationView
import live.iotguru.R
import live.iotguru.cloud.CloudStandIn
import live.iotguru.credential.ui.CredentialActivity
import live.iotguru.credentials
import live.iotguru.di.AccessToken
import live.iotguru.plugin.dashboard.ui.DashboardFragment
import live.iotguru.plugin.device.ui.DeviceAddFragment
import live.iotguru.plugin.device.ui.DeviceListFragment
import live.iotguru.plugin.measurement.ui.MeasurementFragment
import live.iotguru.plugin.node.ui.NodeListFragment
import live.iotguru.screen
import live.iotguru.select
import live.iotguru.showsText
import live.iotguru.signIn
import live.iotguru.startDashboard
import live.iotguru.waitUntil
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {

    /**
     * JUnit builds a new instance for every test method, so each test gets a freshly started
     * CloudStandIn, and stopCloud stops it when the test ends.
     */
    private val cloud = CloudStandIn.start()

    @After
    fun stopCloud() = cloud.stop()

    @Test
    fun drawerOpensEachScreenAndLinkAndShowsTheUser() {
        signIn(cloud, "drawer@example.com")
        val activity = startDashboard()
        // The header is read as the NavigationView's first header view; the email and version
        // fields are looked up inside it.
        val header = activity.findViewById<NavigationView>(R.id.navigationView).getHeaderView(0)
        assertEquals("drawer@example.com", header.findViewById<TextView>(R.id.navigation_header_email).text)
        assertEquals("Version 1.0.0-69 (release)", header.findViewById<TextView>(R.id.navigation_header_version).text)
        assertTrue(activity.screen() is DashboardFragment)

        activity.select(R.id.drawer_item_node_list)
        assertTrue(activity.screen() is NodeListFragment)
        activity.select(R.id.drawer_item_device_list)
        assertTrue(activity.screen() is DeviceListFragment)
        activity.select(R.id.drawer_item_measurement_daily)
        assertTrue(activity.screen() is MeasurementFragment)
        activity.select(R.id.drawer_item_dashboard)
        assertTrue(activity.screen() is DashboardFragment)

        // The four link items leave the current screen alone. Each should start a view intent with
        // an https address. nextStartedActivity takes the oldest started intent off the shadow's
        // queue, so each pass reads the intent started by that selection.
        for (item in listOf(R.id.drawer_item_facebook, R.id.drawer_item_twitter, R.id.drawer_item_forum, R.id.drawer_item_website)) {
            activity.select(item)
            val link = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, link.action)
            assertTrue(link.dataString!!.startsWith("https://"))
        }
    }

    @Test
    fun logoutClearsTheTokensAndOpensTheSignInScreen() {
        signIn(cloud)
        val activity = startDashboard()
        activity.select(R.id.drawer_item_logout)
        // The credentials are read with a null default, so a null result means the key was
        // removed.
        assertNull(credentials().getString("accessToken", null))
        assertNull(credentials().getString("refreshToken", null))
        assertEquals(CredentialActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun routingUrlOpensItsScreenBackReturnsAndAnUnknownUrlIsReported() {
        signIn(cloud)
        val activity = startDashboard("/device/list")
        assertTrue(activity.screen() is DeviceListFragment)
        assertEquals(activity.getString(R.string.drawer_title, activity.getString(R.string.app_name), activity.getString(R.string.plugin_device_list_title)),
            activity.findViewById<Toolbar>(R.id.dashboardToolbar).title)
        // On the device list the add button leads to DeviceAddFragment, and Back returns to the
        // list. Both switches are awaited, so they need not happen before the click or back call
        // returns.
        activity.findViewById<View>(R.id.fabAddItem).performClick()
        waitUntil { activity.screen() is DeviceAddFragment }
        activity.onBackPressed()
        waitUntil { activity.screen() is DeviceListFragment }

        // A second dashboard started with a path that has no screen reports this as text in its
        // own window.
        val unknown = startDashboard("/messages")
        waitUntil { unknown.window.decorView.showsText("/messages is not implemented yet.") }
    }

    @Test
    fun rejectedPushTokenRenewsTheAccessTokenAndOtherAnswersAreReported() {
        signIn(cloud)
        val stored = credentials().getString("accessToken", null)
        AccessToken.accessToken = "stale"
        val activity = startDashboard()
        waitUntil { credentials().getString("accessToken", null) != stored }

        // messageTokenResult is called directly with a 500 answer and an empty body, to reach the
        // branch for other failures; it shows a message in the window.
        activity.messageTokenResult(Response.error(500, ResponseBody.create(null, "")))
        waitUntil { activity.window.decorView.showsText("Push notifications could not be set up.") }
    }

    @Test
    fun pushTokenIsUploadedAndChannelsAreCreated() {
        signIn(cloud, "push@example.com")
        val activity = startDashboard()
        waitUntil { cloud.users["push@example.com"]!!.messageTokens.isNotEmpty() }
        val manager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(setOf("live.iotguru.notification.important", "live.iotguru.notification.repeated", "live.iotguru.notification.news"),
            manager.notificationChannels.map { it.id }.toSet())
    }
}
