/*
 * Loads and saves a single device for DeviceDetailsFragment through DeviceService, passing each
 * request and its response handler to the inherited coroutinesCallHelper and mapping the HTTP
 * status to a fragment callback. A 200 with a body renders the device. Every other outcome ends in
 * somethingHappened, including a 200 with an empty body, except a 401 on update, which opens the
 * credential screen.
 */
package live.iotguru.plugin.device.ui

import android.content.Intent
import live.iotguru.credential.network.CredentialService
import live.iotguru.credential.ui.CredentialActivity
import live.iotguru.network.domain.Device
import live.iotguru.plugin.device.network.DeviceService
import live.iotguru.ui.fragment.FragmentPresenter
import java.util.UUID

class DeviceDetailsPresenter(credentialService: CredentialService, private val deviceService: DeviceService): FragmentPresenter(credentialService) {

    fun find(fragment: DeviceDetailsFragment, deviceId: UUID) {
        coroutinesCallHelper(fragment, {
            deviceService.findAsync(deviceId)
        }, {
            when (it.code()) {
                200 -> when (val device = it.body()) {
                    null -> fragment.somethingHappened()
                    else -> fragment.renderDeviceDetails(device)
                }
                // In find, a 401 gets the same generic callback as any other non-200 code, and no
                // credential screen is opened.
                401 -> fragment.somethingHappened()
                else -> fragment.somethingHappened()
            }
        })
    }

    fun update(fragment: DeviceDetailsFragment, updateDevice: Device) {
        coroutinesCallHelper(fragment, {
            deviceService.updateAsync(updateDevice)
        }, {
            when (it.code()) {
                200 -> when (val device = it.body()) {
                    null -> fragment.somethingHappened()
                    else -> fragment.renderDeviceUpdate(device)
                }
                // On a 401 the credential screen is started with a backUrl made of /device/
                // followed by the deviceId of the device being saved.
                401 -> {
                    val intent = Intent(fragment.context, CredentialActivity::class.java)
                    intent.putExtra("backUrl", "/device/${updateDevice.deviceId}")
                    fragment.startActivity(intent)
                }
                else -> fragment.somethingHappened()
            }
        })
    }

}
