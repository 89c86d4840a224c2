/*
 * Robolectric tests of the widget grid in DashboardActivity, run against a CloudStandIn and, for
 * the MQTT cases, the broker it exposes. Each test seeds the DASHBOARD preferences with a Gson
 * list of WidgetConfiguration and starts the activity through the controller kept in a field. It
 * then acts on the cards inside gridLayout and on the settings drawer. saved() reads the layout
 * back by pausing and resuming that controller, so every check of stored state goes through a
 * pause. Drags call the grid's drag listener directly, and separate Paho clients publish to or
 * subscribe on the broker to see what widgets send and receive.
 */
package live.iotguru.plugin.dashboard

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import java.time.Duration
import java.util.Collections
import live.iotguru.R
import live.iotguru.addNode
import live.iotguru.call
import live.iotguru.chart.ChartView
import live.iotguru.chart.configuration.TimeSeries
import live.iotguru.chart.data.TimeSeriesValueEntry
import live.iotguru.click
import live.iotguru.cloud.CloudStandIn
import live.iotguru.credentials
import live.iotguru.dashboard.ui.DashboardActivity
import live.iotguru.di.NetworkModule
import live.iotguru.network.domain.Node
import live.iotguru.plugin.dashboard.domain.WidgetConfiguration
import live.iotguru.signIn
import live.iotguru.submit
import live.iotguru.text
import live.iotguru.type
import live.iotguru.waitUntil
import live.iotguru.withLogs
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * The 360dp-wide screen is split into six columns, each widthPixels / 6 wide, as the drag test
 * computes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class DashboardWidgetsTest {

    /**
     * A new instance is built for each test, so each test has its own CloudStandIn until stopCloud
     * stops it.
     */
    private val cloud = CloudStandIn.start()
    private val gson = NetworkModule.provideGson()
    /**
     * Each start call replaces controller, so saved() and the destroy in the save test always act
     * on the most recently started activity.
     */
    private lateinit var controller: ActivityController<DashboardActivity>
    /**
     * The layout is written to these preferences under widgetConfigurations before start and is
     * read back from them in saved().
     */
    private val dashboardPreferences = RuntimeEnvironment.getApplication().getSharedPreferences("DASHBOARD", Context.MODE_PRIVATE)

    @After
    fun stopCloud() = cloud.stop()

    /**
     * The card title is the url plus " title", which is the text the tests look up cards by. x and
     * y give the grid cell and w and h the size in cells; params becomes a mutable map the widget
     * can change.
     */
    private fun widget(url: String, x: Int, y: Int, w: Int, h: Int, version: Int, vararg params: Pair<String, String>) =
        WidgetConfiguration("id", 0, url, "$url title", x, y, w, h, version, mutableMapOf(*params))

    private fun start(vararg widgets: WidgetConfiguration): DashboardActivity {
        // With no widgets the stored layout is left alone, so a later start() loads whatever an
        // earlier activity saved. commit writes it synchronously, before setup() creates the
        // activity.
        if (widgets.isNotEmpty()) dashboardPreferences.edit().putString("widgetConfigurations", gson.toJson(widgets)).commit()
        val intent = Intent(Intent.ACTION_MAIN).setClassName("live.iotguru", DashboardActivity::class.java.name)
        // setup() takes the activity through create, start, resume and visible, so the grid is
        // laid out when start returns.
        controller = Robolectric.buildActivity(DashboardActivity::class.java, intent).setup()
        waitUntil { true }
        return controller.get()
    }

    private fun saved(): List<WidgetConfiguration> {
        // Pausing is what makes the activity write its layout. The JSON is read between pause and
        // resume, so the activity keeps running afterwards.
        controller.pause()
        val json = dashboardPreferences.getString("widgetConfigurations", null)
        controller.resume()
        return gson.fromJson(json, object : TypeToken<List<WidgetConfiguration>>() {}.type)
    }

    private fun DashboardActivity.grid() = findViewById<RelativeLayout>(R.id.gridLayout)

    /**
     * Cards are the grid's direct children in child order, which the tests take to be the order of
     * the saved configurations.
     */
    private fun DashboardActivity.cards() = grid().let { grid -> (0 until grid.childCount).map { grid.getChildAt(it) } }

    /**
     * single fails if no card, or more than one, has this title, so titles must be unique within a
     * test.
     */
    private fun DashboardActivity.card(title: String) = cards().single { it.text(R.id.title) == title }

    /**
     * settingsView holds the drawer's content: the widget selector after the add button, or a
     * widget's settings form after its settings icon.
     */
    private fun DashboardActivity.drawer() = findViewById<FrameLayout>(R.id.settingsView)

    /**
     * Lets the drawer's slide animation run: Robolectric draws no frames, so it is stepped here.
     */
    private fun DashboardActivity.drawerOpen(): Boolean {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        // 60 steps of 20 ms advance 1.2 s of main-looper time. computeScroll is called after each
        // step so the drawer's scroller moves on, and the result reflects the end of the slide.
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            drawer.computeScroll()
        }
        return drawer.isDrawerOpen(GravityCompat.END)
    }

    private fun DashboardActivity.openSettings(title: String): View {
        // Tapping the card's settings icon fills the drawer. The drawer view is returned while it
        // is still opening, so callers wait for drawerOpen before relying on it.
        card(title).click(R.id.settings)
        return drawer()
    }

    /**
     * Typing the text does not select an item, so pick finds the adapter position and calls the
     * item click listener as a tap on a row would. Rows match by their string or, for Node rows,
     * by the node's name.
     */
    private fun pick(settings: View, spinner: Int, text: String) {
        val field = settings.findViewById<AutoCompleteTextView>(spinner)
        field.setText(text)
        val adapter = field.adapter
        // first throws when no row matches, so a list that has not loaded fails here rather than
        // at a later check.
        val position = (0 until adapter.count).first { adapter.getItem(it).toString() == text || (adapter.getItem(it) as? Node)?.name == text }
        // The parent and view are null and the id is 0, so the listener is only given the
        // position.
        field.onItemClickListener?.onItemClick(null, null, position, 0)
        waitUntil { true }
    }

    private fun subscribe(topic: String): MutableList<String> {
        // Synchronized because Paho calls the message listener on its own thread while the test
        // reads the list from the test thread.
        val received = Collections.synchronizedList(mutableListOf<String>())
        MqttClient(CloudStandIn.brokerUrl, MqttClient.generateClientId(), MemoryPersistence()).apply {
            connect()
            subscribe(topic) { _, message -> received.add(String(message.payload)) }
        }
        return received
    }

    @Test
    fun firstStartShowsTheHelpLabelAndASavedLayoutIsLoaded() {
        signIn(cloud)
        val fresh = start()
        assertEquals(listOf("Help widget"), fresh.cards().map { it.text(R.id.title) })
        assertEquals("Use the + button", fresh.cards()[0].text(R.id.labelText))

        val loaded = start(widget("CommonLabelWidget", 0, 0, 2, 1, 1, "labelText" to "Hello", "nodeKey" to "k", "fieldName" to "f"),
            widget("DisplayValueWidget", 2, 0, 2, 1, 1, "unitText" to "%", "nodeKey" to "k", "fieldName" to "f"))
        assertEquals(listOf("CommonLabelWidget title", "DisplayValueWidget title"), loaded.cards().map { it.text(R.id.title) })
        assertEquals("Hello", loaded.cards()[0].text(R.id.labelText))
    }

    @Test
    fun plusOpensTheSelectorAndASizeButtonAddsTheWidgetInTheFirstFreeCell() {
        signIn(cloud)
        val activity = start(widget("CommonLabelWidget", 0, 0, 2, 1, 1, "labelText" to "A", "nodeKey" to "k", "fieldName" to "f"),
            widget("CommonLabelWidget", 4, 0, 2, 1, 1, "labelText" to "B", "nodeKey" to "k", "fieldName" to "f"))
        activity.findViewById<View>(R.id.fabAddItem).performClick()
        waitUntil { activity.drawerOpen() }
        val list = activity.drawer().findViewById<RecyclerView>(R.id.recycler_view)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // The selector shows five widget types in this order, and the Display value row at index 3
        // offers three sizes.
        assertEquals(listOf("Line chart", "Label", "Slider", "Display value", "MQTT on/off"), rows.map { it.text(R.id.name) })
        val sizes = rows[3].findViewById<ViewGroup>(R.id.sizeButtons)
        assertEquals(listOf("2×1", "3×1", "4×1"), (0 until sizes.childCount).map { (sizes.getChildAt(it) as Button).text.toString() })
        // Binding the same row again must not add its size buttons a second time, so the count
        // stays at 3.
        list.adapter!!.bindViewHolder(list.getChildViewHolder(rows[3]), 3)
        assertEquals(3, sizes.childCount)

        sizes.getChildAt(0).performClick()
        waitUntil { !activity.drawerOpen() }
        // A newly added widget is last in the saved list.
        val added = saved().last()
        assertEquals(listOf("DisplayValueWidget", 2, 0, 2, 1), listOf(added.url, added.x, added.y, added.w, added.h))

        activity.findViewById<View>(R.id.fabAddItem).performClick()
        waitUntil { activity.drawerOpen() }
        val chartSizes = activity.drawer().findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).findViewById<ViewGroup>(R.id.sizeButtons)
        chartSizes.getChildAt(2).performClick()
        waitUntil { !activity.drawerOpen() }
        val chart = saved().last()
        assertEquals(listOf("ChartLineWidget", 0, 1, 6, 4), listOf(chart.url, chart.x, chart.y, chart.w, chart.h))
    }

    @Test
    fun settingsDrawerValidatesSavesCancelsAndDeletes() {
        signIn(cloud)
        val node = addNode(cloud, "Garden", "humidity", "temperature")
        val activity = start(widget("DisplayValueWidget", 0, 0, 2, 1, 1, "unitText" to "%", "nodeKey" to "none", "fieldName" to "none"),
            widget("CommonLabelWidget", 2, 0, 2, 1, 1, "labelText" to "Keep", "nodeKey" to "k", "fieldName" to "f"))
        var settings = activity.openSettings("DisplayValueWidget title")
        waitUntil { activity.drawerOpen() }
        settings.type(R.id.titleField, "Humidity")
        // submit returns the error shown on the given field. After a refused save the drawer stays
        // open and nothing is stored, so the saved title is still the old one.
        assertEquals("Choose a node.", settings.submit(R.id.saveButton, R.id.nodeKeySpinner))
        assertTrue(activity.drawerOpen())
        assertEquals("DisplayValueWidget title", saved()[0].title)

        // The node list fills in after the drawer opens, so the test waits until the first row is
        // the added node before picking it.
        waitUntil { settings.findViewById<AutoCompleteTextView>(R.id.nodeKeySpinner).adapter.getItem(0) == node }
        pick(settings, R.id.nodeKeySpinner, "Garden")
        assertEquals("Choose a field.", settings.submit(R.id.saveButton, R.id.fieldNameSpinner))
        pick(settings, R.id.fieldNameSpinner, "temperature")
        // 45 is rejected as an interval, while 60 is accepted below.
        settings.type(R.id.autoRefreshSpinner, "45")
        assertEquals("Choose an auto refresh interval.", settings.submit(R.id.saveButton, R.id.autoRefreshSpinner))
        settings.type(R.id.autoRefreshSpinner, "60")
        settings.type(R.id.unitTextField, "°C")
        settings.click(R.id.saveButton)
        waitUntil { !activity.drawerOpen() }
        // A closed drawer is emptied of its form, not only hidden.
        assertEquals(0, activity.drawer().childCount)
        assertEquals("Humidity", activity.cards()[0].text(R.id.title))
        assertEquals("°C", activity.cards()[0].text(R.id.unitText))
        // autoRefresh becomes part of params only once it is set. The new title is stored on the
        // configuration, not in params.
        assertEquals(mapOf("unitText" to "°C", "nodeKey" to node.nodeKey, "fieldName" to "temperature", "autoRefresh" to "60"), saved()[0].params)

        settings = activity.openSettings("CommonLabelWidget title")
        waitUntil { activity.drawerOpen() }
        settings.type(R.id.titleField, "Changed")
        settings.click(R.id.cancelButton)
        waitUntil { !activity.drawerOpen() }
        assertEquals("CommonLabelWidget title", saved()[1].title)

        // Deleting the label card leaves only the first widget, both on screen and in the saved
        // list.
        activity.openSettings("CommonLabelWidget title").click(R.id.deleteButton)
        waitUntil { !activity.drawerOpen() }
        assertEquals(listOf("Humidity"), activity.cards().map { it.text(R.id.title) })
        assertEquals(1, saved().size)
    }

    /**
     * The grid's OnDragListener is read by reflection from View's private mListenerInfo and called
     * with an event whose local state is the dragged card. The activity's drag handling therefore
     * runs without a real drag session.
     */
    private fun drag(activity: DashboardActivity, card: View, action: Int, x: Float, y: Float) {
        val info = View::class.java.getDeclaredField("mListenerInfo").apply { isAccessible = true }.get(activity.grid())
        val listener = info.javaClass.getDeclaredField("mOnDragListener").apply { isAccessible = true }.get(info) as View.OnDragListener
        listener.onDrag(activity.grid(), DragEvent.obtain(action, x, y, 0f, 0f, 0, card, null, null, null, null, true))
    }

    @Test
    fun longPressDragMovesACardToAFreeCellButNotOverAnother() {
        signIn(cloud)
        val activity = start(widget("CommonLabelWidget", 0, 0, 2, 1, 1, "labelText" to "A", "nodeKey" to "k", "fieldName" to "f"),
            widget("CommonLabelWidget", 2, 0, 2, 1, 1, "labelText" to "B", "nodeKey" to "k", "fieldName" to "f"))
        val card = activity.cards()[0]
        val cell = activity.resources.displayMetrics.widthPixels / 6f
        // The long press starts the drag and hides the card while it is carried; the drop shows it
        // again.
        card.performLongClick()
        assertEquals(View.INVISIBLE, card.visibility)

        drag(activity, card, DragEvent.ACTION_DRAG_LOCATION, 2.5f * cell, 0.5f * cell)
        // leftMargin divided by the whole-pixel cell width gives the card's column, still 0.
        assertEquals(0, (card.layoutParams as RelativeLayout.LayoutParams).leftMargin / cell.toInt())
        drag(activity, card, DragEvent.ACTION_DRAG_LOCATION, 4.5f * cell, 2.5f * cell)
        drag(activity, card, DragEvent.ACTION_DROP, 4.5f * cell, 2.5f * cell)
        assertEquals(View.VISIBLE, card.visibility)
        val moved = saved()[0]
        assertEquals(listOf(4, 2), listOf(moved.x, moved.y))
        assertEquals(listOf(2, 0), saved()[1].let { listOf(it.x, it.y) })
    }

    @Test
    fun layoutIsSavedOnPauseToThePreferencesAndTheCloud() {
        val shortId = signIn(cloud)
        start(widget("CommonLabelWidget", 1, 2, 2, 1, 1, "labelText" to "A", "nodeKey" to "k", "fieldName" to "f"))
        val json = gson.toJson(saved())
        val user = cloud.users.values.single { it.shortId == shortId }
        waitUntil { cloud.dashboards[user.id] != null }
        // The cloud JSON is parsed and serialized again with the same Gson, so formatting
        // differences do not affect the comparison.
        assertEquals(json, gson.toJson(gson.fromJson<List<WidgetConfiguration>>(cloud.dashboards[user.id]!!.json, object : TypeToken<List<WidgetConfiguration>>() {}.type)))
        assertEquals("1.0.0-69-release", cloud.dashboards[user.id]!!.version)

        controller.pause().stop().destroy()
        credentials().edit().remove("accessToken").commit()
        start()
        assertEquals(json, gson.toJson(saved()))
    }

    @Test
    fun mqttConnectionSubscribesAndLogsArrivingMessages() = withLogs(all = true) { logged ->
        signIn(cloud)
        start()
        val topic = "sub/jPtvDXpb7zm375MtAKpELg/led"
        val publisher = MqttClient(CloudStandIn.brokerUrl, MqttClient.generateClientId(), MemoryPersistence()).apply { connect() }
        waitUntil(10_000) {
            publisher.publish(topic, "on".toByteArray(), 0, false)
            Thread.sleep(50)
            logged.contains("Message 'on' arrived to '$topic' topic")
        }
        publisher.disconnect()
    }

    @Test
    fun mqttConnectionFailureIsReported() = withLogs { logged ->
        val broker = CloudStandIn.brokerUrl
        try {
            signIn(cloud)
            System.setProperty("iotguru.mqtt.url", "tcp://127.0.0.1:1")
            start()
            waitUntil(10_000) { logged.contains("Something happened, please try again later.") }
        } finally {
            System.setProperty("iotguru.mqtt.url", broker)
        }
    }

    @Test
    fun labelWidgetShowsItsTextAndItsSettingsChangeIt() {
        signIn(cloud)
        val activity = start()
        val settings = activity.openSettings("Help widget")
        assertEquals(View.GONE, settings.findViewById<View>(R.id.nodeKeySpinnerLayout).visibility)
        settings.type(R.id.labelTextField, "Kitchen")
        settings.click(R.id.saveButton)
        waitUntil { !activity.drawerOpen() }
        assertEquals("Kitchen", activity.cards()[0].text(R.id.labelText))
        assertEquals("Kitchen", saved()[0].params["labelText"])
    }

    @Test
    fun displayValueShowsTheLastMeasurementWithItsUnitAndReloadsOnTapAndTimer() {
        signIn(cloud)
        val node = addNode(cloud, "Garden", "temperature")
        val activity = start(widget("DisplayValueWidget", 0, 0, 2, 1, 1, "unitText" to "°C", "nodeKey" to node.nodeKey!!, "fieldName" to "temperature"),
            widget("DisplayValueWidget", 2, 0, 2, 1, 1, "unitText" to "%", "nodeKey" to node.nodeKey!!, "fieldName" to "temperature", "autoRefresh" to "60"),
            widget("DisplayValueWidget", 4, 0, 2, 1, 1, "unitText" to "%", "nodeKey" to node.nodeKey!!, "fieldName" to "temperature", "autoRefresh" to "60"))
        val (tapped, timed, deleted) = activity.cards()
        assertEquals("--", tapped.text(R.id.valueText))
        assertEquals("°C", tapped.text(R.id.unitText))
        tapped.findViewById<ViewGroup>(R.id.widgetContainer).getChildAt(0).performClick()
        waitUntil { tapped.findViewById<View>(R.id.problem_mark).visibility == View.VISIBLE }
        assertEquals("--", tapped.text(R.id.valueText))

        call(cloud, "device/measure/${node.nodeKey}/temperature/21.456")
        tapped.findViewById<ViewGroup>(R.id.widgetContainer).getChildAt(0).performClick()
        waitUntil { tapped.text(R.id.valueText) == "21.46" }
        assertEquals(View.INVISIBLE, tapped.findViewById<View>(R.id.problem_mark).visibility)

        call(cloud, "device/measure/${node.nodeKey}/temperature/19")
        // Each check idles 61 s of main-looper time, past the 60 s interval, until both timed
        // cards show 19 as 19.00.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); timed.text(R.id.valueText) == "19.00" && deleted.text(R.id.valueText) == "19.00" }

        // Auto refresh turned off in the settings, and a deleted card, load no more.
        timed.click(R.id.settings)
        // Waits until the form shows its field name, so the form is filled before the interval is
        // changed.
        waitUntil { activity.drawerOpen() && activity.drawer().findViewById<AutoCompleteTextView>(R.id.fieldNameSpinner).text.isNotEmpty() }
        // An interval of 0 turns auto refresh off for the second card.
        activity.drawer().type(R.id.autoRefreshSpinner, "0")
        activity.drawer().click(R.id.saveButton)
        waitUntil { !activity.drawerOpen() }
        deleted.click(R.id.settings)
        activity.drawer().click(R.id.deleteButton)
        waitUntil { !activity.drawerOpen() }
        call(cloud, "device/measure/${node.nodeKey}/temperature/17")
        // 61 more seconds pass, and a real sleep gives any background load time to finish before
        // the idle delivers its result. Neither card shows 17: the second no longer refreshes and
        // the third was deleted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("19.00", "19.00"), listOf(timed.text(R.id.valueText), deleted.text(R.id.valueText)))
    }

    @Test
    fun chartLineDrawsTheSeriesOfItsNodeFieldAndGranulation() {
        signIn(cloud)
        val node = addNode(cloud, "Garden", "temperature")
        call(cloud, "device/measure/${node.nodeKey}/temperature/12.5")
        val activity = start(widget("ChartLineWidget", 0, 0, 6, 4, 1, "granulationText" to "WEEK", "unitText" to "°C", "nodeKey" to node.nodeKey!!, "fieldName" to "temperature"))
        val chart = activity.cards()[0].findViewById<ChartView>(R.id.chart)
        waitUntil { chart.configuration.series.isNotEmpty() }
        assertEquals("Garden temperature - last week", chart.configuration.title.text)
        assertEquals("temperature °C", chart.configuration.yAxis.title.text)
        assertEquals(12.5f, ((chart.configuration.series[0] as TimeSeries).data.single() as TimeSeriesValueEntry).value)
    }

    @Test
    fun sliderUpgradesVersionOneMapsStepsAndSendsTheValueOnRelease() {
        signIn(cloud)
        val node = addNode(cloud, "Lamp", "dim")
        // The subscription is made before the activity starts, so no published value is missed.
        val received = subscribe("sub/${node.nodeShortId}/dim")
        val activity = start(widget("CommonSliderWidget", 0, 0, 2, 1, 1, "minText" to "10", "maxText" to "20", "value" to "15", "steps" to "4", "nodeKey" to node.nodeKey!!, "fieldName" to "dim"))
        val upgraded = saved()[0]
        assertEquals(listOf(2, "10"), listOf(upgraded.version, upgraded.params["steps"]))
        val slider = activity.cards()[0].findViewById<SeekBar>(R.id.sliderValue)
        assertEquals(10, slider.max)
        assertEquals(5, slider.progress)

        slider.progress = 7
        assertEquals("17", activity.cards()[0].text(R.id.valueText))
        shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        waitUntil { received.contains("17") }
    }

    @Test
    fun mqttOnOffSendsOneAndZero() {
        signIn(cloud)
        val node = addNode(cloud, "Lamp", "led")
        val received = subscribe("sub/${node.nodeShortId}/led")
        val activity = start(widget("MqttOnOffWidget", 0, 0, 2, 1, 1, "nodeKey" to node.nodeKey!!, "fieldName" to "led"))
        activity.cards()[0].click(R.id.mqtt_on_button)
        waitUntil { received == listOf("1") }
        activity.cards()[0].click(R.id.mqtt_off_button)
        waitUntil { received == listOf("1", "0") }
    }
}
