/*
 * Screen for creating a device. On start it checks for a stored access token and only then wires
 * the create button. A click validates the name, description and firmware version fields and hands
 * a new Device to the presenter. On success the presenter calls renderDeviceAdd, which stores the
 * returned device in the shared repository and routes to the device list. showLoading, hideLoading
 * and showError are the presenter's hooks for request state.
 */
package live.iotguru.plugin.device.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.AddTrace
import live.iotguru.R
import live.iotguru.network.domain.Device
import live.iotguru.plugin.device.network.DeviceRepository
import live.iotguru.ui.fragment.Router
import live.iotguru.ui.fragment.ScreenFragment
import timber.log.Timber

/**
 * Dependencies arrive through the constructor, so the lint check that wants a no-argument fragment
 * constructor is suppressed.
 */
@SuppressLint("ValidFragment")
class DeviceAddFragment(
    private val presenter: DeviceAddPresenter,
    private val deviceRepository: DeviceRepository,
    private val router: Router
) : ScreenFragment() {

    // Layout resource of this screen
    override val view: Int = R.layout.fragment_device_add

    @AddTrace(name = "DeviceAddFragment")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A manual trace runs alongside @AddTrace, so every exit from this method must call stop,
        // including the early return.
        val testTrace = FirebasePerformance.startTrace("DeviceAddFragment")

        super.onViewCreated(view, savedInstanceState)

        // drawer_title is a format string that is filled with the app name and this screen's
        // title.
        getToolBar().title = String.format(
            getString(R.string.drawer_title),
            getString(R.string.app_name),
            getString(R.string.plugin_device_add_title)
        )

        // If the fragment has no activity, the preferences are null, accessToken ends up null, and
        // the no-token path below is taken.
        val sharedPreferences = activity?.getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE)

        val accessToken = sharedPreferences?.getString("accessToken", null)
        // Without a token, no click listener is set, so the form can never be submitted.
        if (accessToken == null) {
            somethingHappened()
            testTrace.stop()
            return
        }

        val createButton = view.findViewById<MaterialButton>(R.id.createButton)
        createButton.setOnClickListener {
            startAddDeviceFlow()
        }

        testTrace.stop()
    }

    /**
     * Clears errors from the previous attempt, so after validation only the first field that fails
     * shows a message.
     */
    private fun resetForm() {
        getView()?.findViewById<AutoCompleteTextView>(R.id.nameField)?.error = null
        getView()?.findViewById<AutoCompleteTextView>(R.id.descriptionField)?.error = null
        getView()?.findViewById<TextView>(R.id.errorMessage)?.text = null
        getView()?.findViewById<TextView>(R.id.errorMessage)?.visibility = View.GONE
    }

    private fun startAddDeviceFlow() {
        resetForm()

        // Fields are checked in order and the method stops at the first failure. For example, an
        // empty name returns before the description is read.
        val name = getView()?.findViewById<AutoCompleteTextView>(R.id.nameField)?.text
        if (TextUtils.isEmpty(name)) {
            getView()?.findViewById<AutoCompleteTextView>(R.id.nameField)?.error =
                getString(R.string.plugin_device_add_validation_field_required)
            getView()?.findViewById<AutoCompleteTextView>(R.id.nameField)?.requestFocus()
            return
        }
        // Name is limited to 24 characters, so a 25-character name fails here. The 24 is passed
        // both as the plural quantity and as the format argument.
        if (name.toString().length > 24) {
            getView()?.findViewById<AutoCompleteTextView>(R.id.nameField)?.error =
                resources.getQuantityString(
                    R.plurals.plugin_device_add_validation_field_too_long,
                    24,
                    24
                )
            getView()?.findViewById<AutoCompleteTextView>(R.id.nameField)?.requestFocus()
            return
        }

        val description = getView()?.findViewById<AutoCompleteTextView>(R.id.descriptionField)?.text
        // Description is also required and may hold up to 96 characters.
        if (TextUtils.isEmpty(description)) {
            getView()?.findViewById<AutoCompleteTextView>(R.id.descriptionField)?.error =
                getString(R.string.plugin_device_add_validation_field_required)
            getView()?.findViewById<AutoCompleteTextView>(R.id.descriptionField)?.requestFocus()
            return
        }
        if (description.toString().length > 96) {
            getView()?.findViewById<AutoCompleteTextView>(R.id.descriptionField)?.error =
                resources.getQuantityString(
                    R.plurals.plugin_device_add_validation_field_too_long,
                    96,
                    96
                )
            getView()?.findViewById<AutoCompleteTextView>(R.id.descriptionField)?.requestFocus()
            return
        }

        val firmwareVersion = getView()?.findViewById<AutoCompleteTextView>(R.id.firmwareVersionField)?.text
        // Firmware version is optional: only its length is checked, so an empty field passes and
        // is sent as an empty string.
        if (firmwareVersion.toString().length > 96) {
            getView()?.findViewById<AutoCompleteTextView>(R.id.firmwareVersionField)?.error =
                resources.getQuantityString(
                    R.plurals.plugin_device_add_validation_field_too_long,
                    96,
                    96
                )
            getView()?.findViewById<AutoCompleteTextView>(R.id.firmwareVersionField)?.requestFocus()
            return
        }

        // The presenter runs the request and later calls back into renderDeviceAdd, showLoading,
        // hideLoading or showError on this fragment.
        presenter.add(
            this,
            Device(
                name = name.toString(),
                description = description.toString(),
                firmwareVersion = firmwareVersion.toString()
            )
        )
    }

    /**
     * Called by the presenter on a 200 response with a body. A returned device without an id is
     * not cached, but navigation still happens.
     */
    fun renderDeviceAdd(device: Device) {
        deviceRepository.updateDevice(device)
        router.dispatch("/device/list", true)
    }


    /**
     * Only logs, and only when a throwable is present; nothing is shown to the user here.
     */
    override fun showError(t: Throwable?, errorResId: Int) {
        t?.let { Timber.e(it, getString(errorResId)) }
    }

    override fun showLoading() {
        getView()?.findViewById<ProgressBar?>(R.id.fragment_progress)?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        // INVISIBLE rather than GONE, so the progress bar keeps its layout space.
        getView()?.findViewById<ProgressBar?>(R.id.fragment_progress)?.visibility = View.INVISIBLE
    }

}
