/*
 * Dagger singleton component that combines the credential, network, device and device-service
 * modules. It supplies the list, add and details fragments that DevicePlugin routes to, and
 * injects into DevicePlugin.
 */
package live.iotguru.plugin.device

import dagger.Component
import javax.inject.Singleton

import live.iotguru.credential.di.CredentialServiceModule
import live.iotguru.di.NetworkModule
import live.iotguru.plugin.device.di.DeviceServiceModule
import live.iotguru.plugin.device.ui.DeviceAddFragment
import live.iotguru.plugin.device.ui.DeviceDetailsFragment
import live.iotguru.plugin.device.ui.DeviceListFragment

@Component(modules = [CredentialServiceModule::class, NetworkModule::class, DeviceModule::class, DeviceServiceModule::class])
@Singleton
interface DeviceComponent {
    fun listFragment(): DeviceListFragment
    fun addFragment(): DeviceAddFragment
    fun detailsFragment(): DeviceDetailsFragment

    fun inject(plugin: DevicePlugin)
}
