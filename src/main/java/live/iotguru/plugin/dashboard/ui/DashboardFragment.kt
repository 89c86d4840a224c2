/*
 * Shows a dashboard of widget cards laid out on a grid of square cells, six cells across the
 * screen width. onViewCreated reads the widget list as JSON from the "DASHBOARD" preferences and
 * builds one card per entry. addWidget places a new widget in the first free cell, and a long
 * press followed by a drag moves a card from cell to cell. The settings drawer edits or deletes a
 * widget. The widgetConfigurations list is the shared state: checkPosition tests collisions
 * against it, each entry is matched to its card view through runtimeId, and onPause writes it back
 * and hands it to the presenter.
 */
package live.iotguru.plugin.dashboard.ui

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.DragShadowBuilder
import android.view.View.OnClickListener
import android.view.View.OnDragListener
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.drawerlayout.widget.DrawerLayout.DrawerListener

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.AddTrace
import com.google.firebase.perf.metrics.Trace
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.UUID

import live.iotguru.R
import live.iotguru.network.domain.Dashboard
import live.iotguru.plugin.dashboard.domain.WidgetConfiguration
import live.iotguru.ui.fragment.ScreenFragment
import live.iotguru.ui.widget.Widget
import live.iotguru.ui.widget.WidgetSelectorView
import live.iotguru.ui.widget.WidgetView
import live.iotguru.widget.Widgets

import timber.log.Timber

@SuppressLint("ValidFragment")
class DashboardFragment(private val presenter: DashboardPresenter, gson: Gson) : ScreenFragment() {

    private val gson =
        gson
    override val view: Int = R.layout.fragment_dashboard
    private var width: Int = 0
    private var height: Int = 0
    /**
     * Gap in pixels kept on each side of a card, 4 dp. At density 3 it is 12, so cards in adjacent
     * cells sit 24 pixels apart and never touch.
     */
    private var margin: Int = 0
    /**
     * Side of one square cell in pixels: the screen width divided by six. On a 1080-pixel-wide
     * screen it is 180. Every card position and size is derived from it.
     */
    private var gridSize: Int = 0
    /**
     * Holds cell coordinates and sizes, not pixels. Entries are linked to their cards only through
     * runtimeId, which is set again each time a card is built.
     */
    private var widgetConfigurations: MutableList<WidgetConfiguration> = mutableListOf()
    /**
     * Initialized only after the access-token check passes, so onPause can use it as the sign that
     * the layout was loaded.
     */
    private lateinit var inflater: LayoutInflater


    @AddTrace(name = "DashboardFragment")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Stopped on both the early-return path and the normal end, so every started trace is
        // closed.
        val trace: Trace = FirebasePerformance.startTrace("DashboardFragment")

        super.onViewCreated(view, savedInstanceState)

        width = resources.displayMetrics.widthPixels
        height = resources.displayMetrics.heightPixels

        margin = (4 * resources.displayMetrics.density).toInt()

        gridSize = (width / 6f).toInt()

        val toolBar: Toolbar = getToolBar()
        toolBar.title =
            String.format(getString(R.string.drawer_title), getString(R.string.app_name), getString(R.string.plugin_dashboard_title))


        val credentialPref = activity?.getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE)
        val accessToken = credentialPref?.getString("accessToken", null)

        // With no stored token, nothing is loaded or wired: no cards, no drag listener, no drawer
        // listener.
        if (accessToken == null) {
            somethingHappened()

            trace.stop()

            return
        }


        val dashboardScroll = this.requireView().findViewById<ScrollView>(R.id.dashboardScroll)
        dashboardScroll.isSmoothScrollingEnabled = true


        // The grid receives the drag events for every card. Cards only start drags, through
        // LongPressListener.
        this.requireView().findViewById<RelativeLayout>(R.id.gridLayout)
            .setOnDragListener(DragListener())
        this.requireView().findViewById<RelativeLayout>(R.id.gridLayout)
            .setPadding(0, 0, 0, gridSize + margin * 2)

        presenter.mqttConnection(this)


        val dashboardPref = activity?.getSharedPreferences("DASHBOARD", Context.MODE_PRIVATE)
        val widgetConfigurationsRaw = dashboardPref?.getString("widgetConfigurations", "[]")
        Timber.i("Loading widget configurations: $widgetConfigurationsRaw")

        // The TypeToken keeps the element type, so Gson builds WidgetConfiguration objects rather
        // than generic maps.
        val listType: Type = object : TypeToken<List<WidgetConfiguration?>?>() {}.type
        // For a List type Gson produces an ArrayList, which is why the cast to MutableList holds
        // and the later add and removeAll calls work.
        widgetConfigurations = (gson.fromJson(widgetConfigurationsRaw, listType) as MutableList<WidgetConfiguration>)



        // An empty stored list becomes one label widget spanning the full six-column width in the
        // top row, so the grid is never shown bare.
        if (widgetConfigurations.isEmpty()) {
            val configuration = WidgetConfiguration(UUID.randomUUID().toString(), 0, "CommonLabelWidget",
                "Help widget", 0, 0,
                6, 1,
                1,
                mutableMapOf(
                    Pair("labelText", "Use the + button"),
                    Pair("nodeKey", "NODE_KEY_PLACEHOLDER"),
                    Pair("fieldName", "led")
                )
            )
            widgetConfigurations.add(configuration)
        }
        else {
            // Stored entries that lack a version are set to 1 before any card is built from them.
            for (configuration in widgetConfigurations) {
                if (configuration.version == null) {
                    configuration.version = 1
                }
            }
        }



        // Must be set before the cards are built, because createWidgetByConfiguration inflates
        // through it.
        inflater = LayoutInflater.from(requireContext())

        widgetConfigurations.forEach { createWidgetByConfiguration(it) }

        this.requireView().findViewById<FloatingActionButton>(R.id.fabAddItem)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    openSelectorDrawer(getToolBar())
                }
            })

        // Set rather than added, so a later dashboard's listener replaces this one and the drawer
        // keeps no earlier fragment.
        activity!!.findViewById<DrawerLayout>(R.id.drawer_layout)
            .setDrawerListener(object : DrawerListener {
                override fun onDrawerSlide(view: View, slideOffset: Float) {}

                override fun onDrawerOpened(view: View) {}

                // Selector and settings views are added to settingsView with addView. Clearing
                // them here, when that drawer closes, stops the contents from piling up across
                // openings.
                override fun onDrawerClosed(view: View) {
                    if (activity == null) return

                    val settingsView =
                        activity!!.findViewById<FrameLayout>(R.id.settingsView)

                    if (view.getId() == settingsView.getId()) { // drawer was settingsView
                        settingsView.removeAllViews()
                    }
                }

                override fun onDrawerStateChanged(newState: Int) {}
            })

        trace.stop()
    }

    override fun onPause() {
        super.onPause()

        // A layout that was never loaded, as without a stored access token, is not saved over
        // the stored one.
        if (!::inflater.isInitialized) return

        val dashboardPref = activity?.getSharedPreferences("DASHBOARD", Context.MODE_PRIVATE)
        val dashboardEditor = dashboardPref?.edit()
        // Serialized from the in-memory list, so drags, additions, deletions and saved settings
        // since onViewCreated are all included.
        val widgetConfigurationsRaw = gson.toJson(widgetConfigurations)
        Timber.i("Saving widget configurations: $widgetConfigurationsRaw")
        dashboardEditor?.putString("widgetConfigurations", widgetConfigurationsRaw)?.apply()

        // The same JSON is sent through the presenter as well as kept locally in preferences.
        presenter.save(
            this, Dashboard(
                widgetConfigurationsRaw,
                "1.0.0-69-release"
            )
        )
    }

    /**
     * Builds the card for one configuration and adds it to the grid. An unknown widget url logs an
     * error and adds nothing. Each call gives the configuration a fresh random id and sets
     * runtimeId to the card's generated view id. That link is what drag, delete and collision
     * checks match on.
     */
    private fun createWidgetByConfiguration(widgetConfiguration: WidgetConfiguration) {
        val widgetClass: Widget? = Widgets.getInstance(
            requireContext(),
            widgetConfiguration.url
        )

        if (widgetClass == null) {
            Timber.e("Warning: not found widget class ${widgetConfiguration.url}")

            return
        }

        val widget = widgetClass
        val gridItemView = inflater.inflate(
            R.layout.card_dashboard_item,
            this.requireView().findViewById<RelativeLayout>(R.id.gridLayout),
            false
        ) as CardView
        gridItemView.id = View.generateViewId()
        gridItemView.setOnLongClickListener(LongPressListener())

        val id = UUID.randomUUID().toString()
        widgetConfiguration.id = id

        widgetConfiguration.runtimeId = gridItemView.id

        // Size in pixels is cells times gridSize less both margins. With gridSize 180 and margin
        // 12, a 2×1 widget is 336×156.
        val layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
            widgetConfiguration.w * gridSize - 2 * margin,
            widgetConfiguration.h * gridSize - 2 * margin
        )

        // Cell coordinates become pixels here. Cell (1, 2) gives leftMargin 192 and topMargin 372,
        // which is the same rule DragListener and checkPosition use.
        layoutParams.leftMargin = widgetConfiguration.x * gridSize + margin
        layoutParams.topMargin = widgetConfiguration.y * gridSize + margin
        gridItemView.layoutParams = layoutParams

        val title = gridItemView.findViewById<TextView>(R.id.title)
        // The widget view draws its content into the card's frame. Its settings button opens the
        // drawer bound to this same configuration object.
        val widgetView = widget.view().setTitle(title)
        val settingsView =
            widgetView.inflate(this, inflater, gridItemView, widgetConfiguration)

        gridItemView.findViewById<ImageView>(R.id.settings)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    openSettingsDrawer(widget, widgetView, gridItemView, widgetConfiguration)
                }
            })

        gridItemView.findViewById<FrameLayout>(R.id.widgetContainer).addView(settingsView)

        val gridLayout = this.requireView().findViewById<RelativeLayout>(R.id.gridLayout)
        gridLayout.addView(gridItemView)
    }

    /**
     * Opens the end drawer showing the widget selector. The selector view gets this fragment,
     * which is presumably how a chosen widget reaches addWidget.
     */
    private fun openSelectorDrawer(container: ViewGroup) {
        if (activity == null) return

        val drawer = activity!!.findViewById<DrawerLayout>(R.id.drawer_layout)
        val settingsFrameLayout = activity!!.findViewById<FrameLayout>(R.id.settingsView)
        val selectorView: WidgetSelectorView = WidgetSelectorView(requireContext())
        settingsFrameLayout.addView(selectorView.inflate(this, inflater, container))
        drawer.openDrawer(GravityCompat.END)
    }

    /**
     * Builds the settings drawer for one card. container is the card itself, so delete can remove
     * exactly that view.
     */
    private fun openSettingsDrawer(
        widget: Widget, widgetView: WidgetView, container: ViewGroup,
        configuration: WidgetConfiguration
    ) {
        if (activity == null) return

        val drawer = activity!!.findViewById<DrawerLayout>(R.id.drawer_layout)
        val settingsFrameLayout = activity!!.findViewById<FrameLayout>(R.id.settingsView)

        val settingsView = widget.settings()
        val drawerContainer = inflater.inflate(R.layout.drawer_widget_settings, container, false)
                as ViewGroup

       // The buttons are looked up in the view this call returns. If it returns null, the drawer
       // still opens, but none of the three buttons is wired.
       val drawerSettingsContainer =
            settingsView.inflate(this, inflater, drawerContainer, configuration, true)

        settingsFrameLayout.addView(drawerContainer)


        val cancelButton = drawerSettingsContainer?.findViewById<Button>(R.id.cancelButton)
        cancelButton?.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                drawer.closeDrawer(GravityCompat.END)
            }
        })

        val saveButton = drawerSettingsContainer?.findViewById<Button>(R.id.saveButton)
        saveButton?.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // The configuration is changed and the widget redrawn only when onSave returns
                // true; otherwise the drawer stays open.
                if (settingsView.onSave(configuration)) {
                    widgetView.onConfigurationChanged(configuration)
                    drawer.closeDrawer(GravityCompat.END)
                }
            }
        })

        val deleteButton = drawerSettingsContainer?.findViewById<Button>(R.id.deleteButton)
        deleteButton?.background?.setColorFilter(
            Color.parseColor("#FFFF0000"),
            PorterDuff.Mode.MULTIPLY
        )

        deleteButton?.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {

                // Matched by runtimeId, so only this card's entry is removed from the list that
                // onPause later saves.
                widgetConfigurations.removeAll { it -> it.runtimeId == configuration.runtimeId }
                val gridLayout = this@DashboardFragment.requireView()
                    .findViewById<RelativeLayout>(R.id.gridLayout)
                gridLayout.removeView(container)

                drawer.closeDrawer(GravityCompat.END)
            }
        })

        drawer.openDrawer(GravityCompat.END)
    }

    /**
     * Scans cells row by row, left to right, up to row 999, and takes the first free one. If none
     * is free, nothing is created and the drawer stays open.
     */
    fun addWidget(widgetConfiguration: WidgetConfiguration) {
        loop@ for (y in 0..999) {
            for (x in 0..5) {

                // -1 matches no runtimeId, because generated view ids are positive, so every
                // existing widget counts as an obstacle.
                if (checkPosition(
                        -1,
                        x * gridSize + margin,
                        y * gridSize + margin,
                        widgetConfiguration.w * gridSize - 2 * margin,
                        widgetConfiguration.h * gridSize - 2 * margin
                    )
                ) {
                    widgetConfiguration.x = x
                    widgetConfiguration.y = y

                    // The card is built before the entry joins the list. It still collides with
                    // later placements because checkPosition reads the list.
                    createWidgetByConfiguration(widgetConfiguration)
                    widgetConfigurations.add(widgetConfiguration)

                    activity!!.findViewById<DrawerLayout>(R.id.drawer_layout)
                        .closeDrawer(GravityCompat.END)
                    break@loop
                }
            }
        }
    }

    /**
     * Tests a pixel rectangle against every other widget's card rectangle. Entries whose runtimeId
     * equals selfRuntimeId are skipped, so a card being dragged does not block itself.
     */
    private fun checkPosition(selfRuntimeId: Int, x: Int, y: Int, w: Int, h: Int): Boolean {

        // Rejects rectangles past the left, top or right edge of the six-column grid. There is no
        // bottom limit.
        if (x < margin || y < margin || x + w > gridSize * 6) return false

        for (widgetConfiguration in widgetConfigurations) {
            if (widgetConfiguration.runtimeId == selfRuntimeId) continue

            val x1 = widgetConfiguration.x * gridSize + margin
            val y1 = widgetConfiguration.y * gridSize + margin
            val x2 = x1 + (widgetConfiguration.w * gridSize - 2 * margin)
            val y2 = y1 + (widgetConfiguration.h * gridSize - 2 * margin)

            // Touching edges count as overlap, since the test uses inclusive comparisons. The
            // margins keep cards in neighbouring cells apart, so neighbours still pass.
            if (overlap(x, y, x + w, y + h, x1, y1, x2, y2)) {
                return false
            }
        }

        return true
    }

    /**
     * Logs only when a throwable is given; nothing is shown to the user.
     */
    override fun showError(t: Throwable?, errorResId: Int) {
        if (t != null) {
            Timber.e(t, getString(errorResId))
        }
    }

    override fun showLoading() {
        val dashboardProgressView =
            requireView().findViewById<ProgressBar>(R.id.dashboardProgress)
        dashboardProgressView?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        val dashboardProgressView =
            requireView().findViewById<ProgressBar>(R.id.dashboardProgress)
        dashboardProgressView?.visibility = View.INVISIBLE
    }

    /**
     * Starts a drag with the card as local state and hides the card. DragListener reads the card
     * back from the event to move it.
     */
    inner class LongPressListener : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            val dragShadowBuilder = DragShadowBuilder(v)
            v.startDrag(ClipData.newPlainText("", ""), dragShadowBuilder, v, 0)
            v.visibility = View.INVISIBLE
            return true
        }
    }

    /**
     * Always returns true, so the grid keeps receiving location events and takes drops, which
     * makes the event result true for drops inside it.
     */
    inner class DragListener : OnDragListener {
        override fun onDrag(v: View, event: DragEvent): Boolean {

            // Every drag on this grid starts in LongPressListener, which sets the card as local
            // state.
            val view = event.localState as View

            when (event.action) {
                // The card was hidden on long press, so it must reappear whether or not the drop
                // was consumed. The grid loses the red of a last invalid cell.
                DragEvent.ACTION_DRAG_ENDED -> {
                    v.setBackgroundResource(R.drawable.bg_rounded)
                    if (!event.result) {
                        view.visibility = View.VISIBLE
                    }
                }

                // A drop shows the card where the last valid location event left it.
                DragEvent.ACTION_DROP -> view.visibility = View.VISIBLE
                DragEvent.ACTION_DRAG_LOCATION -> {

                    // Offsets centre the card under the finger. For a 336×156 card with gridSize
                    // 180, xOffset is 78 and yOffset is -12.
                    val xOffset = view.width / 2 - gridSize / 2
                    val yOffset = view.height / 2 - gridSize / 2

                    // Integer division truncates toward zero. A touch at (500, 400) gives
                    // (422/180, 412/180) = cell (2, 2). A touch slightly left of the first column
                    // still gives 0 rather than -1.
                    val xMultiplier = (event.x.toInt() - xOffset) / gridSize
                    val yMultiplier = (event.y.toInt() - yOffset) / gridSize

                    val x = gridSize * xMultiplier + margin
                    val y = gridSize * yMultiplier + margin

                    // The card is moved on every location event that lands on a free cell. On an
                    // occupied cell only the grid turns red, and the card stays at its last valid
                    // cell.
                    val res = checkPosition(view.id, x, y, view.width, view.height)
                    if (res) {
                        v.setBackgroundResource(R.drawable.bg_rounded)
                        val layoutParams: RelativeLayout.LayoutParams = view.layoutParams as RelativeLayout.LayoutParams
                        layoutParams.leftMargin = x
                        layoutParams.topMargin = y
                        view.layoutParams = layoutParams

                        // The matches are collected first and updated afterwards; the result is
                        // the same as updating them inside the search loop.
                        val selfWidgetConfigurations = mutableListOf<WidgetConfiguration>()
                        for (widgetConfiguration in widgetConfigurations) {
                            if (widgetConfiguration.runtimeId == view.id) {
                                selfWidgetConfigurations.add(widgetConfiguration)
                            }
                        }

                        for (widgetConfiguration in selfWidgetConfigurations) {
                            widgetConfiguration.x = xMultiplier
                            widgetConfiguration.y = yMultiplier
                        }

                    } else {
                        v.setBackgroundResource(R.drawable.bg_rounded_red)
                    }
                }

            }
            return true
        }
    }

    /**
     * Incoming messages are only logged; no widget is updated.
     */
    fun onMessage(topic: String, payload: String) {
        Timber.i("Message '$payload' arrived to '$topic' topic")
    }

    /**
     * Inclusive rectangle intersection: true when the ranges overlap on both axes, including
     * shared edges.
     */
    private fun overlap(
        ax1: Int, ay1: Int, ax2: Int, ay2: Int,
        bx1: Int, by1: Int, bx2: Int, by2: Int
    ): Boolean {
        return ax1 <= bx2 && ax2 >= bx1 && ay1 <= by2 && ay2 >= by1
    }
}
