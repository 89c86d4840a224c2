/*
 * Drives the device screens end to end under Robolectric against a CloudStandIn server made for
 * each test and stopped after it. Each test signs in, seeds devices through helpers, and opens the
 * dashboard either from the drawer or at a path such as /device/list. It then acts on views and
 * waits for the expected screen or row texts. The form tests also read the server's devices map,
 * to show that input failing validation is never stored and that a valid submit is.
 */
package live.iotguru.plugin.device

import android.view.View
import android.widget.TextView
import live.iotguru.R
import live.iotguru.addDevice
import live.iotguru.click
import live.iotguru.cloud.CloudStandIn
import live.iotguru.credentials
import live.iotguru.di.AccessToken
import live.iotguru.plugin.device.ui.DeviceAddFragment
import live.iotguru.plugin.device.ui.DeviceDetailsFragment
import live.iotguru.plugin.device.ui.DeviceListFragment
import live.iotguru.pull
import live.iotguru.row
import live.iotguru.rowTexts
import live.iotguru.screen
import live.iotguru.select
import live.iotguru.showsText
import live.iotguru.signIn
import live.iotguru.signInRequested
import live.iotguru.startDashboard
import live.iotguru.submit
import live.iotguru.text
import live.iotguru.type
import live.iotguru.view
import live.iotguru.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceScreensTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own server with empty
     * maps, and stopCloud shuts it down afterwards.
     */
    private val cloud = CloudStandIn.start()

    @After
    fun stopCloud() = cloud.stop()

    @Test
    fun deviceListShowsTheDevicesSortedAndOpensDetailsAndAdd() {
        signIn(cloud)
        addDevice(cloud, "Zeta")
        addDevice(cloud, "Alpha")
        val activity = startDashboard()
        activity.select(R.id.drawer_item_device_list)
        // The server keeps devices in an insertion-ordered map and returns Zeta before Alpha, so
        // the alphabetical order expected here has to come from the list screen.
        waitUntil { activity.rowTexts(R.id.name) == listOf("Alpha", "Zeta") }

        activity.row(0).performClick()
        // After sorting, row 0 is Alpha, so the details form it opens must show that name.
        waitUntil { activity.screen() is DeviceDetailsFragment && activity.view().text(R.id.nameField) == "Alpha" }
        // Back returns to the list, whose add button then opens the add form.
        activity.onBackPressed()
        waitUntil { activity.screen() is DeviceListFragment }
        activity.view().click(R.id.fabAddItem)
        waitUntil { activity.screen() is DeviceAddFragment }
    }

    @Test
    fun emptyListShowsThePlaceholderAndPullingLoadsNewDevices() {
        signIn(cloud)
        val activity = startDashboard("/device/list")
        // With no devices for the user, the placeholder is shown in place of rows.
        waitUntil { activity.view().findViewById<View>(R.id.fragmentEmptyPlaceholder).visibility == View.VISIBLE }
        assertEquals("You have no devices yet.", activity.view().text(R.id.fragmentEmptyMessage))

        // This device is added only after the screen has loaded, so it can appear only through the
        // reload that the pull on the placeholder starts.
        addDevice(cloud, "Boiler")
        activity.view().pull(R.id.fragmentEmptyPlaceholder)
        waitUntil { activity.rowTexts(R.id.name) == listOf("Boiler") }
        // Once a row exists, the placeholder is hidden with GONE rather than just made invisible.
        assertEquals(View.GONE, activity.view().findViewById<View>(R.id.fragmentEmptyPlaceholder).visibility)
    }

    @Test
    fun unauthorizedListLeadsToSignInWithTheBackUrl() {
        signIn(cloud)
        // The server issues access tokens only as random short ids, so "stale" is unknown to it
        // and the list call is answered 401. With no refresh token, the app asks for sign-in and
        // carries the opened path as backUrl.
        AccessToken.accessToken = "stale"
        AccessToken.refreshToken = null
        val activity = startDashboard("/device/list")
        assertEquals("/device/list", activity.signInRequested().getStringExtra("backUrl"))

        // With the stored access token removed, the list screen is what opens for the same path;
        // this is checked at once, without waiting on the server.
        credentials().edit().remove("accessToken").commit()
        assertTrue(startDashboard("/device/list").screen() is DeviceListFragment)
    }

    @Test
    fun addingADeviceValidatesEachFieldThenStoresItAndReturnsToTheList() {
        signIn(cloud)
        val activity = startDashboard("/device/add")
        val form = activity.view()
        // Submitting the empty form puts the required error on the name field.
        assertEquals("This field is required.", form.submit(R.id.createButton, R.id.nameField))

        // 25 characters is one over the 24 allowed for a name.
        form.type(R.id.nameField, "x".repeat(25))
        assertEquals("At most 24 characters.", form.submit(R.id.createButton, R.id.nameField))

        form.type(R.id.nameField, "Boiler")
        // A valid name clears its error while the still-empty description gets the required error,
        // so every field is checked again on this submit.
        form.click(R.id.createButton)
        assertNull(form.findViewById<TextView>(R.id.nameField).error)
        assertEquals("This field is required.", form.findViewById<TextView>(R.id.descriptionField).error)

        // 97 characters is one over the 96 allowed for the description, and below for the firmware
        // version too.
        form.type(R.id.descriptionField, "x".repeat(97))
        assertEquals("At most 96 characters.", form.submit(R.id.createButton, R.id.descriptionField))

        form.type(R.id.descriptionField, "Cellar")
        form.type(R.id.firmwareVersionField, "x".repeat(97))
        assertEquals("At most 96 characters.", form.submit(R.id.createButton, R.id.firmwareVersionField))
        // None of the rejected submits reached the server.
        assertTrue(cloud.devices.isEmpty())

        form.type(R.id.firmwareVersionField, "1.0.2")
        form.click(R.id.createButton)
        waitUntil { activity.screen() is DeviceListFragment && activity.rowTexts(R.id.name) == listOf("Boiler") }
        // single fails unless exactly one device was stored.
        val stored = cloud.devices.values.single()
        assertEquals("Cellar", stored.description)
        assertEquals("1.0.2", stored.firmwareVersion)
    }

    @Test
    fun deviceDetailsRevealOtaAndAlertFieldsAndUpdateTheDevice() {
        signIn(cloud)
        // "boiler" is not a UUID, so no device can be loaded for it and the generic error text is
        // shown instead.
        val malformed = startDashboard("/device/boiler")
        waitUntil { malformed.window.decorView.showsText("Something happened, please try again later.") }
        val device = addDevice(cloud, "Boiler")
        val activity = startDashboard("/device/${device.deviceId}")
        waitUntil { activity.view().text(R.id.nameField) == "Boiler" }
        val details = activity.view()
        assertEquals("Boiler description", details.text(R.id.descriptionField))
        // "unknown" is also the text FluentDuration gives for a missing time.
        assertEquals("unknown", details.text(R.id.lastCheckField))
        assertEquals(View.GONE, details.findViewById<View>(R.id.lastIpFieldLayout).visibility)
        // The OTA toggle reveals the four hidden status fields and then hides itself, so the
        // reveal only goes one way.
        details.click(R.id.otaToggleButton)
        for (id in listOf(R.id.reportedFirmwareVersionFieldLayout, R.id.lastCheckFieldLayout, R.id.lastUpdateFieldLayout, R.id.lastIpFieldLayout)) {
            assertEquals(View.VISIBLE, details.findViewById<View>(id).visibility)
        }
        assertEquals(View.GONE, details.findViewById<View>(R.id.otaToggleButton).visibility)

        // The alert delay and frequency fields stay hidden until alerts are enabled.
        assertEquals(View.GONE, details.findViewById<View>(R.id.alertDelayLayout).visibility)
        details.click(R.id.alertEnabledCheckbox)
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.alertDelayLayout).visibility)
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.alertFrequencyLayout).visibility)

        details.type(R.id.nameField, "")
        assertEquals("This field is required.", details.submit(R.id.updateButton, R.id.nameField))
        details.type(R.id.nameField, "Boiler 2")
        // These are lower bounds: a delay of -1 fails the minimum of 0, and a frequency of 59
        // fails the minimum of 60, while 30 and 60 pass.
        details.type(R.id.alertDelayField, "-1")
        assertEquals("At least 0.", details.submit(R.id.updateButton, R.id.alertDelayField))
        details.type(R.id.alertDelayField, "30")
        details.type(R.id.alertFrequencyField, "59")
        assertEquals("At least 60.", details.submit(R.id.updateButton, R.id.alertFrequencyField))
        // The server still holds the old name, so no invalid update was sent.
        assertEquals("Boiler", cloud.devices[device.deviceId]!!.name)

        details.type(R.id.alertFrequencyField, "60")
        details.click(R.id.updateButton)
        // A valid update returns to the list, which shows the new name.
        waitUntil { activity.screen() is DeviceListFragment && activity.rowTexts(R.id.name) == listOf("Boiler 2") }
        assertEquals("Boiler 2", cloud.devices[device.deviceId]!!.name)
    }
}
