/*
 * Provides a base settings form for dashboard widgets: the user picks a node, one of that node's
 * fields and an auto-refresh interval from drop-down text fields, and the typed values are checked
 * before they are copied into the widget's parameters. onViewCreated fills the title, reads the
 * user id from the CREDENTIAL preferences, wires the listeners and builds empty adapters. A later
 * renderNodeList call with real nodes rebuilds the node list, and choosing a node rebuilds the
 * field list. onSave validates each visible selector against its adapter's list. The state shared
 * throughout is the stored view and the object returned by params(), which rendering reads and
 * saving writes.
 */
package live.iotguru.ui.widget

import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.View
import android.widget.AutoCompleteTextView

import com.google.android.material.textfield.TextInputLayout

import live.iotguru.R
import live.iotguru.network.domain.Node
import live.iotguru.plugin.dashboard.domain.WidgetConfiguration
import live.iotguru.ui.widget.adapter.AutoRefreshAdapter
import live.iotguru.ui.widget.adapter.FieldAdapter
import live.iotguru.ui.widget.adapter.NodeAdapter

abstract class WidgetSettingsView : WidgetView {
    /**
     * The three adapters are replaced on every render call, and onSave validates typed text
     * against the lists they hold at that moment.
     */
    lateinit var fieldListAdapter: FieldAdapter
    lateinit var nodeListAdapter: NodeAdapter
    lateinit var autoRefreshListAdapter: AutoRefreshAdapter

    /**
     * Comes from the CREDENTIAL preferences and falls back to "" when no value is stored.
     */
    lateinit var userShortId: String

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    override fun onViewCreated(view: View, widgetConfiguration: WidgetConfiguration): View {
        // Stored first because the render methods and onSave find every child through this view.
        this.view = view
        view.findViewById<AutoCompleteTextView>(R.id.titleField).setText(widgetConfiguration.title)

        val authCred: SharedPreferences =
            context.getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE)

        try {
            userShortId = authCred.getString("userShortId", "")!!
        } catch (e: IllegalArgumentException) {
            somethingHappened()
            return view
        }

        // Opens the list on any focus change, gained or lost, so nodes can be picked without
        // typing; renderNodeList sets threshold 0 for this field.
        view.findViewById<AutoCompleteTextView>(R.id.nodeKeySpinner)
            .setOnFocusChangeListener { _, _ ->
                view.findViewById<AutoCompleteTextView>(R.id.nodeKeySpinner).showDropDown()
            }
        // The position indexes the current node adapter, whose nodes are sorted by name, and the
        // chosen node's fields replace the field list.
        view.findViewById<AutoCompleteTextView>(R.id.nodeKeySpinner)
            .setOnItemClickListener { _, _, position, _ ->
                val node = nodeListAdapter.getItem(position)
                if (node != null) {
                    renderFieldList(node.fields)
                }
            }
        view.findViewById<AutoCompleteTextView>(R.id.fieldNameSpinner)
            .setOnFocusChangeListener { _, _ ->
                view.findViewById<AutoCompleteTextView>(R.id.fieldNameSpinner).showDropDown()
            }

        // renderAutoRefreshList, called below, overwrites this text with the matching interval or
        // with "0".
        view.findViewById<AutoCompleteTextView>(R.id.autoRefreshSpinner)
            .setText(params().autoRefresh.toString())

        // Empty lists give the adapters values before any click or save reaches them; with no
        // nodes the node and field texts are cleared.
        renderNodeList(emptyList())
        renderFieldList(emptyList())
        renderAutoRefreshList()

        return view
    }

    override fun onConfigurationChanged(widgetConfiguration: WidgetConfiguration) {}
    open fun onSave(widgetConfiguration: WidgetConfiguration): Boolean {

        // A selector whose layout is GONE is skipped, so its parameter keeps its current value.
        if (view.findViewById<TextInputLayout>(R.id.nodeKeySpinnerLayout).visibility != View.GONE) {
            // Matches on the exact displayed name; if two nodes share a name, the first in sorted
            // order is used.
            val validNodeList =
                nodeListAdapter.nodeList.filter { it.name == view.findViewById<AutoCompleteTextView>(R.id.nodeKeySpinner).text.toString() }
            // Nothing is written to the configuration when a check returns false.
            if (validNodeList.isEmpty()) {
                view.findViewById<AutoCompleteTextView>(R.id.nodeKeySpinner).error =
                    context.getString(R.string.widget_settings_selector_nodeName_validation_failed)
                return false
            }
            // A matched node with a null nodeKey leaves params().nodeKey unchanged.
            validNodeList[0].nodeKey?.let {
                params().nodeKey = it
            }
        }

        if (view.findViewById<TextInputLayout>(R.id.fieldNameSpinnerLayout).visibility != View.GONE) {
            val validFieldNameList =
                fieldListAdapter.fieldList.filter { it == view.findViewById<AutoCompleteTextView>(R.id.fieldNameSpinner).text.toString() }
            if (validFieldNameList.isEmpty()) {
                view.findViewById<AutoCompleteTextView>(R.id.fieldNameSpinner).error =
                    context.getString(R.string.widget_settings_selector_fieldName_validation_failed)
                return false
            }
            params().fieldName = validFieldNameList[0]
        }

        if (view.findViewById<TextInputLayout>(R.id.autoRefreshSpinnerLayout).visibility != View.GONE) {
            val validAutoRefreshList =
                autoRefreshListAdapter.autoRefreshList.filter {
                    // Compares string forms, so typed "60" matches 60, while "60s" or " 60" fails.
                    it.toString() == view.findViewById<AutoCompleteTextView>(R.id.autoRefreshSpinner).text.toString()
                }
            if (validAutoRefreshList.isEmpty()) {
                view.findViewById<AutoCompleteTextView>(R.id.autoRefreshSpinner).error =
                    context.getString(R.string.widget_settings_selector_autoRefresh_validation_failed)
                return false
            }
            params().autoRefresh = validAutoRefreshList[0]
        }

        val title = view.findViewById<AutoCompleteTextView>(R.id.titleField)
        // Reached only after every visible check has passed.
        widgetConfiguration.title = title.text.toString()
        return true
    }

    fun renderNodeList(nodeList: List<Node>) {
        // Sorting here keeps adapter positions in line with sortedNodeList, which the item click
        // listener relies on.
        val sortedNodeList = nodeList.sortedBy { it.name }

        this.nodeListAdapter = NodeAdapter(
            context,
            R.layout.custom_spinner_item,
            sortedNodeList.toMutableList()
        )

        this.nodeListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        view.findViewById<AutoCompleteTextView>(R.id.nodeKeySpinner).threshold = 0
        view.findViewById<AutoCompleteTextView>(R.id.nodeKeySpinner)
            .setAdapter(this.nodeListAdapter)


        // Finds the node whose key equals the stored nodeKey; when it is found, its name is shown
        // and its fields are loaded, and otherwise the text is cleared.
        val nodeKeyIndex =
            sortedNodeList.map { it.nodeKey }.indexOf(params().nodeKey)
        if (nodeKeyIndex < 0) {
            view.findViewById<AutoCompleteTextView>(R.id.nodeKeySpinner).setText("")
        } else {
            view.findViewById<AutoCompleteTextView>(R.id.nodeKeySpinner)
                .setText(sortedNodeList[nodeKeyIndex].name)
            renderFieldList(sortedNodeList[nodeKeyIndex].fields)
        }
    }

    private fun renderFieldList(fieldList: List<String>) {
        val sortedFieldList = fieldList.sortedBy { it }

        this.fieldListAdapter = FieldAdapter(
            context,
            R.layout.custom_spinner_item,
            mutableListOf(
                *sortedFieldList.toTypedArray()
            )
        )

        this.fieldListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Typing one character starts filtering, unlike the node field, which uses threshold 0.
        view.findViewById<AutoCompleteTextView>(R.id.fieldNameSpinner).threshold = 1
        view.findViewById<AutoCompleteTextView>(R.id.fieldNameSpinner)
            .setAdapter(this.fieldListAdapter)

        // Looks up the stored fieldName; a stored name missing from this node's fields clears the
        // text, so saving then fails until a listed field is chosen.
        val fieldNameIndex =
            sortedFieldList.map { it }.indexOf(params().fieldName)
        if (fieldNameIndex < 0) {
            view.findViewById<AutoCompleteTextView>(R.id.fieldNameSpinner).setText("")
        } else {
            view.findViewById<AutoCompleteTextView>(R.id.fieldNameSpinner)
                .setText(sortedFieldList[fieldNameIndex])
        }
    }

    private fun renderAutoRefreshList() {
        // Auto refresh intervals in seconds
        val autoRefreshDefinedList = listOf(
            0,
            60,
            120,
            180,
            240,
            300,
            600,
            1800,
            3600
        )

        this.autoRefreshListAdapter = AutoRefreshAdapter(
            context,
            R.layout.custom_spinner_item,
            mutableListOf(
                *autoRefreshDefinedList.toTypedArray()
            )
        )

        this.autoRefreshListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        view.findViewById<AutoCompleteTextView>(R.id.autoRefreshSpinner).threshold = 1
        view.findViewById<AutoCompleteTextView>(R.id.autoRefreshSpinner)
            .setAdapter(this.autoRefreshListAdapter)

        val autoRefreshIndex =
            autoRefreshDefinedList.map { it }.indexOf(params().autoRefresh)
        // A stored value not in the list, such as 90, shows "0", and saving without changes then
        // sets autoRefresh to 0.
        if (autoRefreshIndex < 0) {
            view.findViewById<AutoCompleteTextView>(R.id.autoRefreshSpinner).setText("0")
        } else {
            view.findViewById<AutoCompleteTextView>(R.id.autoRefreshSpinner)
                .setText(autoRefreshDefinedList[autoRefreshIndex].toString())
        }
    }

    /**
     * Subclasses supply the parameter object that is read when rendering and written on save.
     */
    abstract fun params(): WidgetPresenter.CommonParams
}
