package live.iotguru.plugin.node

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import live.iotguru.R
import live.iotguru.call
import live.iotguru.chart.ChartView
import live.iotguru.click
import live.iotguru.cloud.CloudStandIn
import live.iotguru.credential.ui.CredentialActivity
import live.iotguru.dashboard.ui.DashboardActivity
import live.iotguru.di.AccessToken
import live.iotguru.di.NetworkModule
import live.iotguru.network.domain.Node
import live.iotguru.plugin.measurement.ui.MeasurementFragment
import live.iotguru.plugin.node.ui.NodeAddFieldFragment
import live.iotguru.plugin.node.ui.NodeAddFragment
import live.iotguru.plugin.node.ui.NodeDetailsFragment
import live.iotguru.plugin.node.ui.NodeListFragment
import live.iotguru.screen
import live.iotguru.select
import live.iotguru.signIn
import live.iotguru.startDashboard
import live.iotguru.text
import live.iotguru.type
import live.iotguru.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NodeScreensTest {

    private val cloud = CloudStandIn.start()

    @After
    fun stopCloud() = cloud.stop()

    private fun DashboardActivity.view() = screen()!!.requireView()

    private fun DashboardActivity.row(index: Int): View = view().findViewById<RecyclerView>(R.id.recyclerView).getChildAt(index)

    private fun DashboardActivity.rowTexts(id: Int) = view().findViewById<RecyclerView>(R.id.recyclerView).let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    private fun addNode(name: String, lastUpdate: Long = Date().time): Node = NetworkModule.provideGson().fromJson(
        call(cloud, "node/update", Node(null, null, "$name description", null, null, lastUpdate, name, null, mapOf(), 0L, listOf(), null, null)),
        Node::class.java)

    @Test
    fun nodeListShowsLastUpdateAlertAndStarAndOpensDetailsAndAdd() {
        signIn(cloud)
        addNode("Quiet", Date().time - 11 * 60_000)
        addNode("Busy", Date().time - 5_000)
        val activity = startDashboard()
        activity.select(R.id.drawer_item_node_list)
        waitUntil { activity.rowTexts(R.id.name) == listOf("Busy", "Quiet") }
        assertEquals("Last update: 5 seconds", activity.rowTexts(R.id.timestamp)[0])
        assertEquals(View.INVISIBLE, activity.row(0).findViewById<View>(R.id.icon_alert).visibility)
        assertEquals(View.VISIBLE, activity.row(1).findViewById<View>(R.id.icon_alert).visibility)

        activity.row(0).click(R.id.icon_star)
        assertEquals(View.VISIBLE, activity.row(0).findViewById<View>(R.id.icon_starred).visibility)
        activity.row(0).click(R.id.icon_starred)
        assertEquals(View.VISIBLE, activity.row(0).findViewById<View>(R.id.icon_star).visibility)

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
        AccessToken.accessToken = "stale"
        AccessToken.refreshToken = null
        val activity = startDashboard("/node/list")
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val signIn = shadowOf(activity).nextStartedActivity
        assertEquals(CredentialActivity::class.java.name, signIn.component!!.className)
        assertEquals("/node/list", signIn.getStringExtra("backUrl"))
    }

    @Test
    fun addingANodeValidatesThenReturnsToTheList() {
        signIn(cloud)
        val activity = startDashboard("/node/add")
        val form = activity.view()
        form.click(R.id.createButton)
        assertEquals("This field is required.", form.findViewById<TextView>(R.id.nameField).error)
        form.type(R.id.nameField, "x".repeat(25))
        form.click(R.id.createButton)
        assertEquals("At most 24 characters.", form.findViewById<TextView>(R.id.nameField).error)
        form.type(R.id.nameField, "Garden")
        form.click(R.id.createButton)
        assertEquals("This field is required.", form.findViewById<TextView>(R.id.descriptionField).error)
        form.type(R.id.descriptionField, "x".repeat(97))
        form.click(R.id.createButton)
        assertEquals("At most 96 characters.", form.findViewById<TextView>(R.id.descriptionField).error)
        assertTrue(cloud.nodes.isEmpty())

        form.type(R.id.descriptionField, "Behind the house")
        form.click(R.id.createButton)
        waitUntil { activity.screen() is NodeListFragment && activity.rowTexts(R.id.name) == listOf("Garden") }
        assertEquals("Behind the house", cloud.nodes.values.single().description)
    }

    @Test
    fun nodeDetailsListFieldsOpenTheirMeasurementAndAddAField() {
        signIn(cloud)
        val node = addNode("Garden")
        val activity = startDashboard("/node/${node.nodeId}")
        waitUntil { activity.view().text(R.id.nodeName) == "Garden" }
        assertEquals("Garden description", activity.view().text(R.id.nodeDescription))

        activity.view().click(R.id.fabAddItem)
        waitUntil { activity.screen() is NodeAddFieldFragment }
        val form = activity.view()
        form.click(R.id.createButton)
        assertEquals("This field is required.", form.findViewById<TextView>(R.id.fieldField).error)
        form.type(R.id.fieldField, "t")
        form.click(R.id.createButton)
        assertEquals("Use 2 to 24 letters or digits.", form.findViewById<TextView>(R.id.fieldField).error)
        form.type(R.id.fieldField, "temp_1")
        form.click(R.id.createButton)
        assertEquals("Use 2 to 24 letters or digits.", form.findViewById<TextView>(R.id.fieldField).error)
        assertEquals(listOf<String>(), cloud.nodes[node.nodeId]!!.fields)

        form.type(R.id.fieldField, "temperature")
        form.click(R.id.createButton)
        waitUntil { activity.screen() is NodeDetailsFragment && activity.rowTexts(R.id.fieldName) == listOf("temperature") }
        assertEquals(listOf("temperature"), cloud.nodes[node.nodeId]!!.fields)

        activity.row(0).performClick()
        waitUntil { activity.screen() is MeasurementFragment }
        assertEquals(mapOf("nodeId" to node.nodeId.toString(), "field" to "temperature"), (activity.screen() as MeasurementFragment).parameters)
    }

    private fun ChartView.render(): ChartView {
        draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)))
        return this
    }

    @Test
    fun measurementScreenDrawsTheFourSeriesOfTheField() {
        signIn(cloud)
        val node = addNode("Garden")
        for (value in listOf("-4.5", "-2", "-3.25")) call(cloud, "device/measure/${node.nodeKey}/temperature/$value")
        val activity = startDashboard("/measurement/${node.nodeId}/temperature")
        val charts = listOf(R.id.chartDaily, R.id.chartWeekly, R.id.chartMonthly, R.id.chartYearly)
            .map { activity.view().findViewById<ChartView>(it) }
        waitUntil { charts.all { it.configuration.series.isNotEmpty() } }

        val daily = charts[0].render().configuration
        assertEquals("Garden temperature - last day", daily.title.text)
        assertEquals("temperature", daily.yAxis.title.text)
        assertEquals(-4.5f, daily.yAxis.min)
        assertEquals(-4.5f, daily.yAxis.max)
        assertEquals("Garden temperature - last year", charts[3].configuration.title.text)

        call(cloud, "device/measure/${node.nodeKey}/temperature/-7")
        activity.view().pull()
        waitUntil { charts[0].render().configuration.yAxis.min == -7f }
    }

    private fun View.pull() {
        val layout = findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.fragmentSwipeContainer)
        val listener = layout.javaClass.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }
}
