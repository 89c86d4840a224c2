/*
 * Drives the node list, add, details, add-field and measurement screens under Robolectric against
 * a CloudStandIn server made for each test and stopped after it. Tests seed nodes and readings
 * through helpers and device-style calls, then open the dashboard at a path or from the drawer.
 * They act on views and wait for the expected screen, row texts or chart state. Form tests compare
 * the server's nodes map before and after a submit, to show that rejected input is never stored.
 * The chart test draws each ChartView into a bitmap before reading its configuration.
 */
package live.iotguru.plugin.node

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.util.Date
import live.iotguru.R
import live.iotguru.addNode
import live.iotguru.call
import live.iotguru.chart.ChartView
import live.iotguru.click
import live.iotguru.cloud.CloudStandIn
import live.iotguru.credentials
import live.iotguru.di.AccessToken
import live.iotguru.plugin.measurement.ui.MeasurementFragment
import live.iotguru.plugin.node.ui.NodeAddFieldFragment
import live.iotguru.plugin.node.ui.NodeAddFragment
import live.iotguru.plugin.node.ui.NodeDetailsFragment
import live.iotguru.plugin.node.ui.NodeListFragment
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NodeScreensTest {

    private val cloud = CloudStandIn.start()

    @After
    fun stopCloud() = cloud.stop()

    @Test
    fun nodeListShowsLastUpdateAlertAndStarAndOpensDetailsAndAdd() {
        signIn(cloud)
        // Quiet was last updated 11 minutes ago and Busy 5 minutes ago, which puts one on each
        // side of the age at which the alert icon appears.
        addNode(cloud, "Quiet", lastUpdate = Date().time - 11 * 60_000)
        addNode(cloud, "Busy", lastUpdate = Date().time - 5 * 60_000)
        val activity = startDashboard()
        activity.select(R.id.drawer_item_node_list)
        waitUntil { activity.rowTexts(R.id.name) == listOf("Busy", "Quiet") }
        // Only the start is fixed, because some seconds pass between addNode and this check and a
        // second unit may follow.
        assertTrue(activity.rowTexts(R.id.timestamp)[0].startsWith("Last update: 5 minutes"))
        // The 5-minute-old row hides its alert icon with INVISIBLE, which keeps its space, while
        // the 11-minute-old row shows it.
        assertEquals(View.INVISIBLE, activity.row(0).findViewById<View>(R.id.icon_alert).visibility)
        assertEquals(View.VISIBLE, activity.row(1).findViewById<View>(R.id.icon_alert).visibility)

        // Tapping the star swaps it for the starred icon and back. Each swap is checked without
        // waiting, so it happens on the click itself.
        activity.row(0).click(R.id.icon_star)
        assertEquals(View.VISIBLE, activity.row(0).findViewById<View>(R.id.icon_starred).visibility)
        activity.row(0).click(R.id.icon_starred)
        assertEquals(View.VISIBLE, activity.row(0).findViewById<View>(R.id.icon_star).visibility)

        // Row 1 is Quiet, so the details it opens must show that name.
        activity.row(1).performClick()
        waitUntil { activity.screen() is NodeDetailsFragment && activity.view().text(R.id.nodeName) == "Quiet" }
        activity.onBackPressed()
        waitUntil { activity.screen() is NodeListFragment }
        activity.view().click(R.id.fabAddItem)
        waitUntil { activity.screen() is NodeAddFragment }
    }

    @Test
    fun unauthorizedNodeListLeadsToSignInWithTheBackUrl() {
        signIn(cloud)
        // The server never issued "stale", so the list call gets 401. With no refresh token, the
        // app asks for sign-in with the opened path as backUrl.
        AccessToken.accessToken = "stale"
        AccessToken.refreshToken = null
        val activity = startDashboard("/node/list")
        assertEquals("/node/list", activity.signInRequested().getStringExtra("backUrl"))

        // With the stored access token removed, the list screen opens for the same path; this is
        // checked at once, without waiting.
        credentials().edit().remove("accessToken").commit()
        assertTrue(startDashboard("/node/list").screen() is NodeListFragment)
    }

    @Test
    fun addingANodeValidatesThenReturnsToTheList() {
        signIn(cloud)
        val activity = startDashboard("/node/add")
        val form = activity.view()
        // The name is required and at most 24 characters long; 25 x's is one over.
        assertEquals("This field is required.", form.submit(R.id.createButton, R.id.nameField))
        form.type(R.id.nameField, "x".repeat(25))
        assertEquals("At most 24 characters.", form.submit(R.id.createButton, R.id.nameField))
        form.type(R.id.nameField, "Garden")
        // The description is required and at most 96 characters long; 97 x's is one over.
        assertEquals("This field is required.", form.submit(R.id.createButton, R.id.descriptionField))
        form.type(R.id.descriptionField, "x".repeat(97))
        assertEquals("At most 96 characters.", form.submit(R.id.createButton, R.id.descriptionField))
        // Nothing was stored while the form was invalid.
        assertTrue(cloud.nodes.isEmpty())

        form.type(R.id.descriptionField, "Behind the house")
        form.click(R.id.createButton)
        waitUntil { activity.screen() is NodeListFragment && activity.rowTexts(R.id.name) == listOf("Garden") }
        assertEquals("Behind the house", cloud.nodes.values.single().description)
    }

    @Test
    fun nodeDetailsListFieldsOpenTheirMeasurementAndAddAField() {
        signIn(cloud)
        val node = addNode(cloud, "Garden")
        val activity = startDashboard("/node/${node.nodeId}")
        waitUntil { activity.view().text(R.id.nodeName) == "Garden" }
        assertEquals("Garden description", activity.view().text(R.id.nodeDescription))

        activity.view().click(R.id.fabAddItem)
        waitUntil { activity.screen() is NodeAddFieldFragment }
        val form = activity.view()
        // The field name is required and must be 2 to 24 letters or digits: "t" is one character
        // short, and "temp_1" fails on its underscore.
        assertEquals("This field is required.", form.submit(R.id.createButton, R.id.fieldField))
        form.type(R.id.fieldField, "t")
        assertEquals("Use 2 to 24 letters or digits.", form.submit(R.id.createButton, R.id.fieldField))
        form.type(R.id.fieldField, "temp_1")
        assertEquals("Use 2 to 24 letters or digits.", form.submit(R.id.createButton, R.id.fieldField))
        // The node's fields list stays empty while the name is rejected.
        assertEquals(listOf<String>(), cloud.nodes[node.nodeId]!!.fields)

        // "temperature", 11 letters, is accepted; the server appends it to the node's fields, and
        // the details screen lists it as a row.
        form.type(R.id.fieldField, "temperature")
        form.click(R.id.createButton)
        waitUntil { activity.screen() is NodeDetailsFragment && activity.rowTexts(R.id.fieldName) == listOf("temperature") }
        assertEquals(listOf("temperature"), cloud.nodes[node.nodeId]!!.fields)

        // Opening the field's row gives the measurement screen the node id as text, together with
        // the field name.
        activity.row(0).performClick()
        waitUntil { activity.screen() is MeasurementFragment }
        assertEquals(mapOf("nodeId" to node.nodeId.toString(), "field" to "temperature"), (activity.screen() as MeasurementFragment).parameters)

        // A node path whose id is not a UUID shows the generic error text.
        val malformed = startDashboard("/node/garden")
        waitUntil { malformed.window.decorView.showsText("Something happened, please try again later.") }
        // For such a node, the add-field form is still the screen right after a valid name is
        // submitted.
        val addField = startDashboard("/node/garden/addField")
        addField.view().type(R.id.fieldField, "temperature")
        addField.view().click(R.id.createButton)
        assertTrue(addField.screen() is NodeAddFieldFragment)
    }

    /**
     * Draws the chart into a bitmap of its own size, so the tests read its configuration only
     * after a draw.
     */
    private fun ChartView.render(): ChartView {
        draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)))
        return this
    }

    @Test
    fun measurementScreenDrawsTheFourSeriesOfTheField() {
        signIn(cloud)
        val node = addNode(cloud, "Garden")
        // Three readings are sent the way a device sends them, through the node key, and the
        // server stores each one with the current time.
        for (value in listOf("-4.5", "-2", "-3.25")) call(cloud, "device/measure/${node.nodeKey}/temperature/$value")
        val activity = startDashboard("/measurement/${node.nodeId}/temperature")
        // These are the daily, weekly, monthly and yearly charts of the one field, each waited on
        // until its series has arrived.
        val charts = listOf(R.id.chartDaily, R.id.chartWeekly, R.id.chartMonthly, R.id.chartYearly)
            .map { activity.view().findViewById<ChartView>(it) }
        waitUntil { charts.all { it.configuration.series.isNotEmpty() } }

        val daily = charts[0].render().configuration
        assertEquals("Garden temperature - last day", daily.title.text)
        assertEquals("temperature", daily.yAxis.title.text)
        // Both ends of the y range are -4.5, the lowest value sent. The scale must lie strictly
        // outside that value, so even a flat range gets a span to draw in.
        assertEquals(-4.5f, daily.yAxis.min)
        assertEquals(-4.5f, daily.yAxis.max)
        assertTrue(daily.yAxis.scaleMin < -4.5f && daily.yAxis.scaleMax > -4.5f)
        // Each title is made of the node name and field, followed by the chart's period.
        assertEquals("Garden temperature - last year", charts[3].configuration.title.text)

        // -7 is below every earlier value, so the daily minimum changing to it shows that the
        // reload reached the chart.
        call(cloud, "device/measure/${node.nodeKey}/temperature/-7")
        // Pulled again until seen: an answer to a load from before the new value may land last.
        waitUntil { activity.view().pull(R.id.fragmentSwipeContainer); charts[0].render().configuration.yAxis.min == -7f }
    }
}
