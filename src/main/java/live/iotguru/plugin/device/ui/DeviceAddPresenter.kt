/*
 * Creates a device by posting it to the update endpoint and maps the HTTP status to a fragment
 * action. The request runs through the inherited coroutinesCallHelper with this fragment as the
 * target.
 */
package live.iotguru.plugin.device.ui

import android.content.Intent
import live.iotguru.credential.network.CredentialService
import live.iotguru.credential.ui.CredentialActivity
import live.iotguru.network.domain.Device
import live.iotguru.plugin.device.network.DeviceService
import live.iotguru.ui.fragment.FragmentPresenter

class DeviceAddPresenter(
    credentialService: CredentialService,
    private val deviceService: DeviceService
) : FragmentPresenter(credentialService) {

    fun add(fragment: DeviceAddFragment, addDevice: Device) = coroutinesCallHelper(
        fragment,
        { deviceService.updateAsync(addDevice) },
        { response ->
            when (response.code()) {
                200 -> {
                    // A 200 response with an empty body is treated as a failure.
                    response.body()?.let { fragment.renderDeviceAdd(it) }
                        ?: run { fragment.somethingHappened() }
                }
                401 -> {
                    // An expired or missing login opens CredentialActivity, passing "/device/add"
                    // as backUrl.
                    val intent = Intent(fragment.context, CredentialActivity::class.java)
                    intent.putExtra("backUrl", "/device/add")
                    fragment.startActivity(intent)
                }
                else -> {
                    // Any other status code, including other 2xx codes, is reported as a generic
                    // failure.
                    fragment.somethingHappened()
                }
            }
        }
    )
}
