/*
 * Fetches the device list for DeviceListFragment through DeviceService via the inherited
 * coroutinesCallHelper and turns the HTTP status into a fragment callback.
 */
package live.iotguru.plugin.device.ui

import android.content.Intent
import live.iotguru.credential.network.CredentialService
import live.iotguru.credential.ui.CredentialActivity
import live.iotguru.plugin.device.network.DeviceService
import live.iotguru.ui.fragment.FragmentPresenter

class DeviceListPresenter(credentialService: CredentialService, private val deviceService: DeviceService): FragmentPresenter(credentialService) {

    fun deviceList(fragment: DeviceListFragment) {
        coroutinesCallHelper(fragment, {
            deviceService.listAsync()
        }, {
            when (it.code()) {
                // A 200 with a body renders it, while a 200 with no body falls to the generic
                // somethingHappened callback.
                200 -> when (val deviceList = it.body()) {
                    null -> fragment.somethingHappened()
                    else -> fragment.renderDeviceList(deviceList)
                }
                // A 401 opens the credential screen with backUrl /device/list, the route of this
                // list.
                401 -> {
                    val intent = Intent(fragment.context, CredentialActivity::class.java)
                    intent.putExtra("backUrl", "/device/list")
                    fragment.startActivity(intent)
                }
                else -> fragment.somethingHappened()
            }
        })
    }

}
