/*
 * Shows one device in an editable form, checks the user's edits and passes them to the presenter.
 * onViewCreated needs a stored access token and a valid device id before it wires pull-to-refresh
 * and calls presenter.find. renderDeviceDetails fills the form and caches the device in
 * deviceRepository, and onResume redraws from that cache. Two SwipeRefreshLayouts share the
 * screen: renderDeviceDetails shows the content container and hides the empty placeholder,
 * showError does the reverse, and the loading methods drive whichever one is shown. An update goes
 * through startUpdateDeviceFlow and ends in renderDeviceUpdate, which stores the device and routes
 * to the device list.
 */
package live.iotguru.plugin.device.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.AddTrace
import java.util.UUID
import live.iotguru.R
import live.iotguru.network.domain.Device
import live.iotguru.plugin.device.network.DeviceRepository
import live.iotguru.ui.fragment.Router
import live.iotguru.ui.fragment.ScreenFragment
import live.iotguru.utils.FluentDuration
import timber.log.Timber

/**
 * Collaborators come in through the constructor instead of a no-argument fragment constructor,
 * which the ValidFragment lint check flags, so that check is suppressed here.
 */
@SuppressLint("ValidFragment")
class DeviceDetailsFragment(
        val presenter: DeviceDetailsPresenter,
        val deviceRepository: DeviceRepository,
        val router: Router
) : ScreenFragment() {

    override val view = R.layout.fragment_device_details

    @AddTrace(name = "DeviceDetailsFragment")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This manual trace has to be stopped on every exit path, so each early return below calls
        // trace.stop() before returning.
        val trace = FirebasePerformance.startTrace("DeviceDetailsFragment")
        super.onViewCreated(view, savedInstanceState)
        getToolBar().title = String.format(getString(R.string.drawer_title),
                getString(R.string.app_name), getString(R.string.plugin_device_details_title))
        // If there is no activity or no stored accessToken, somethingHappened is called and setup
        // stops before any listener is attached or any load starts.
        val prefs = activity?.getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE)
        val tokenString = prefs?.getString("accessToken", null) ?: run {
            somethingHappened()
            trace.stop()
            return
        }
        // A missing parameter fails the String cast, and a malformed value such as "abc" makes
        // UUID.fromString throw. runCatching turns both into null, so they end the setup the same
        // way as a missing token.
        val deviceId = runCatching { UUID.fromString(parameters["deviceId"] as String) }.getOrNull() ?: run {
            somethingHappened()
            trace.stop()
            return
        }
        // Both refresh layouts reload the same device, so the user can pull to retry from the
        // content view or from the error placeholder.
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentSwipeContainer).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.find(this@DeviceDetailsFragment, deviceId)
            }
        })
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentEmptyPlaceholder).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.find(this@DeviceDetailsFragment, deviceId)
            }
        })
        // Starts the first load; the pull-to-refresh listeners above only repeat this call.
        presenter.find(this, deviceId)
        trace.stop()
    }

    /**
     * Redraws from the repository's cached copy when returning to the screen. An unparsable id, or
     * a null from getDevice, skips the render without any error.
     */
    override fun onResume() {
        super.onResume()
        val recordId = parameters["deviceId"]
        runCatching { UUID.fromString(recordId) }.getOrNull()?.let { deviceRepository.getDevice(it) }?.let { renderDeviceDetails(it) }
    }

    /**
     * Switches to the content view, copies the device into the fields and attaches fresh
     * listeners. Each call replaces the previous listeners, so the update button always acts on
     * the device from the latest render. The device is then written back to the repository, so a
     * later onResume can redraw it.
     */
    fun renderDeviceDetails(device: Device) {
        val fragmentSwipeContainer = requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentSwipeContainer)
        fragmentSwipeContainer.visibility = View.VISIBLE
        val fragmentEmptyPlaceholder = requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentEmptyPlaceholder)
        fragmentEmptyPlaceholder.visibility = View.GONE
        val nameField = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.nameField)
        nameField.setText(device.name)
        val descriptionField = requireView().findViewById<AutoCompleteTextView>(R.id.descriptionField)
        descriptionField.setText(device.description)
        val firmwareVersionField = requireView().findViewById<AutoCompleteTextView>(R.id.firmwareVersionField)
        firmwareVersionField.setText(device.firmwareVersion)
        val reportedFirmwareVersionField = requireView().findViewById<AutoCompleteTextView>(R.id.reportedFirmwareVersionField)
        reportedFirmwareVersionField.setText(device.reportedFirmwareVersion)
        val lastCheckField = requireView().findViewById<AutoCompleteTextView>(R.id.lastCheckField)
        // context!! throws if the fragment is no longer attached when this runs.
        lastCheckField.setText(FluentDuration.convert(context!!, device.lastCheck))
        val lastUpdateField = requireView().findViewById<AutoCompleteTextView>(R.id.lastUpdateField)
        lastUpdateField.setText(FluentDuration.convert(context!!, device.lastUpdate))
        val lastIpField = requireView().findViewById<AutoCompleteTextView>(R.id.lastIpField)
        lastIpField.setText(device.ip)
        val otaToggleButton = requireView().findViewById<MaterialButton>(R.id.otaToggleButton)
        // The button reveals the four read-only status layouts and then hides itself. Nothing in
        // this class hides them again, so the reveal lasts until the view is recreated.
        otaToggleButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                val reportedFirmwareVersionFieldLayout = requireView().findViewById<TextInputLayout>(R.id.reportedFirmwareVersionFieldLayout)
                reportedFirmwareVersionFieldLayout.visibility = View.VISIBLE
                val lastCheckFieldLayout = requireView().findViewById<TextInputLayout>(R.id.lastCheckFieldLayout)
                lastCheckFieldLayout.visibility = View.VISIBLE
                val lastUpdateFieldLayout = requireView().findViewById<TextInputLayout>(R.id.lastUpdateFieldLayout)
                lastUpdateFieldLayout.visibility = View.VISIBLE
                val lastIpFieldLayout = requireView().findViewById<TextInputLayout>(R.id.lastIpFieldLayout)
                lastIpFieldLayout.visibility = View.VISIBLE
                val otaToggleButton = requireView().findViewById<MaterialButton>(R.id.otaToggleButton)
                otaToggleButton.visibility = View.GONE
            }
        })
        // Shows the alert fields only while alerts are enabled
        fun alertVisibility() {
            val alertDelayField = requireView().findViewById<TextInputLayout>(R.id.alertDelayLayout)
            alertDelayField.visibility = if (requireView().findViewById<MaterialCheckBox>(R.id.alertEnabledCheckbox).isChecked)
                View.VISIBLE else View.GONE
            val alertFrequencyField = requireView().findViewById<TextInputLayout>(R.id.alertFrequencyLayout)
            alertFrequencyField.visibility = if (requireView().findViewById<MaterialCheckBox>(R.id.alertEnabledCheckbox).isChecked)
                View.VISIBLE else View.GONE
        }
        // Applies the checkbox's current state once before any change event. The listener below
        // applies it again on every toggle.
        alertVisibility()
        requireView().findViewById<MaterialCheckBox>(R.id.alertEnabledCheckbox).setOnCheckedChangeListener {
            _, _ -> kotlin.run { alertVisibility() }
        }
        val updateButton = requireView().findViewById<MaterialButton>(R.id.updateButton)
        updateButton.setOnClickListener {
            startUpdateDeviceFlow(device)
        }
        // Caches the device that was just rendered, so onResume can show it without waiting for
        // another find.
        deviceRepository.updateDevice(device)
    }

    /**
     * Clears every field error and hides the general error message. This way a new validation pass
     * shows only the problem it finds now, not messages left over from earlier attempts.
     */
    private fun resetForm() {
        val nameField = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.nameField)
        nameField.error = null
        val descriptionField = requireView().findViewById<AutoCompleteTextView>(R.id.descriptionField)
        descriptionField.error = null
        val firmwareVersionField = requireView().findViewById<AutoCompleteTextView>(R.id.firmwareVersionField)
        firmwareVersionField.error = null
        val reportedFirmwareVersionField = requireView().findViewById<AutoCompleteTextView>(R.id.reportedFirmwareVersionField)
        reportedFirmwareVersionField.error = null
        val lastCheckField = requireView().findViewById<AutoCompleteTextView>(R.id.lastCheckField)
        lastCheckField.error = null
        val lastUpdateField = requireView().findViewById<AutoCompleteTextView>(R.id.lastUpdateField)
        lastUpdateField.error = null
        val lastIpField = requireView().findViewById<AutoCompleteTextView>(R.id.lastIpField)
        lastIpField.error = null
        val alertEnabledField = requireView().findViewById<MaterialCheckBox>(R.id.alertEnabledCheckbox)
        alertEnabledField.error = null
        val alertDelayField = requireView().findViewById<AutoCompleteTextView>(R.id.alertDelayField)
        alertDelayField.error = null
        val alertFrequencyField = requireView().findViewById<AutoCompleteTextView>(R.id.alertFrequencyField)
        alertFrequencyField.error = null
        val errorMessage = requireView().findViewById<TextView>(R.id.errorMessage)
        errorMessage.text = null
        errorMessage.visibility = View.GONE
    }

    /**
     * Fields are checked in order: name, description, firmware version, alert delay, alert
     * frequency. The first failure sets an error on that field, moves focus there and returns
     * without calling the presenter. Example: an empty name stops at "required", and a
     * 25-character name stops at the 24-character limit.
     */
    private fun startUpdateDeviceFlow(device: Device) {
        resetForm()
        val nameField = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.nameField)
        val name = nameField?.text.toString()
        if (TextUtils.isEmpty(name)) {
            nameField?.error = getString(R.string.validation_field_required)
            nameField?.requestFocus()
            return
        } else if (name.length > 24) {
            // The limit is passed both as the plural quantity and as the format argument, so the
            // message shows the number and its plural form matches it.
            nameField?.error = resources.getQuantityString(
                    R.plurals.validation_field_too_long, 24, 24)
            nameField?.requestFocus()
            return
        }
        val descriptionField = requireView().findViewById<AutoCompleteTextView>(R.id.descriptionField)
        val description = descriptionField?.text.toString()
        if (TextUtils.isEmpty(description)) {
            descriptionField?.error = getString(R.string.validation_field_required)
            descriptionField?.requestFocus()
            return
        } else if (description.length > 96) {
            descriptionField?.error = resources.getQuantityString(
                    R.plurals.validation_field_too_long, 96, 96)
            descriptionField?.requestFocus()
            return
        }
        val firmwareVersionField = requireView().findViewById<AutoCompleteTextView>(R.id.firmwareVersionField)
        val firmwareVersion = firmwareVersionField?.text.toString()
        // Firmware version may be left empty; only its length is limited to 96.
        if (firmwareVersion.length > 96) {
            firmwareVersionField?.error = resources.getQuantityString(
                    R.plurals.validation_field_too_long, 96, 96)
            firmwareVersionField?.requestFocus()
            return
        }
        val alertDelayField = requireView().findViewById<AutoCompleteTextView>(R.id.alertDelayField)
        // The text must parse as an Int of zero or more. "" or "5s" parse to null and fail, "-1"
        // fails, and "0" passes.
        val alertDelay = alertDelayField?.text.toString().toIntOrNull()
        if (alertDelay == null || alertDelay < 0) {
            alertDelayField?.error = resources.getQuantityString(
                    R.plurals.validation_field_value_too_small, 0, 0)
            alertDelayField?.requestFocus()
            return
        }
        val alertFrequencyField = requireView().findViewById<AutoCompleteTextView>(R.id.alertFrequencyField)
        val alertFrequency = alertFrequencyField?.text.toString().toIntOrNull()
        // Frequency must be an Int of at least 60, so "59" fails and "60" passes. The message uses
        // 60 as both the plural quantity and the shown value.
        if (alertFrequency == null || alertFrequency < 60) {
            alertFrequencyField?.error = resources.getQuantityString(
                    R.plurals.validation_field_value_too_small, 60, 60)
            alertFrequencyField?.requestFocus()
            return
        }
        val alertEnabledField = requireView().findViewById<MaterialCheckBox>(R.id.alertEnabledCheckbox)
        val alertEnabled = alertEnabledField.isChecked
        // The edited text is written onto the same Device object that renderDeviceDetails
        // captured, so that instance is changed in place before presenter.update receives it.
        device.description = descriptionField.text.toString()
        device.firmwareVersion = firmwareVersionField.text.toString()
        device.name = nameField.text.toString()
        presenter.update(this, device)
    }

    /**
     * Caches the updated device so the repository holds the latest copy, then routes to the device
     * list.
     */
    fun renderDeviceUpdate(device: Device) {
        deviceRepository.updateDevice(device)
        router.dispatch("/device/list", true)
    }

    /**
     * Logs the throwable only when one is given. It then swaps in the placeholder and shows the
     * message from the errorMessage string resource. The placeholder has its own refresh listener,
     * so a pull from this state retries the load.
     */
    override fun showError(e: Throwable?, errorMessage: Int) {
        e?.let { Timber.e(it, getString(errorMessage)) }
        val fragmentSwipeContainer = requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentSwipeContainer)
        fragmentSwipeContainer.visibility = View.GONE
        val fragmentEmptyPlaceholder = requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentEmptyPlaceholder)
        fragmentEmptyPlaceholder.visibility = View.VISIBLE
        val fragmentEmptyMessage = requireView().findViewById<TextView>(R.id.fragmentEmptyMessage)
        fragmentEmptyMessage.text = getString(errorMessage)
    }

    /**
     * Starts the spinner only on a layout that is currently visible. If neither layout is visible,
     * nothing shows progress.
     */
    override fun showLoading() {
        val fragmentSwipeContainer = requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentSwipeContainer)
        if (fragmentSwipeContainer.visibility == View.VISIBLE) {
            fragmentSwipeContainer.isRefreshing = true
        }
        val fragmentEmptyPlaceholder = requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentEmptyPlaceholder)
        if (fragmentEmptyPlaceholder.visibility == View.VISIBLE) {
            fragmentEmptyPlaceholder.isRefreshing = true
        }
    }

    /**
     * Stops both spinners whichever one is visible, so it also clears any spinner left running
     * after the visible layout switched.
     */
    override fun hideLoading() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentSwipeContainer)?.apply {
            isRefreshing = false
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragmentEmptyPlaceholder)?.apply {
            isRefreshing = false
        }
    }

}
