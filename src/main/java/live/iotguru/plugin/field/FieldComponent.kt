/*
 * Dagger graph that injects a field plugin. FieldModule takes constructor arguments, so the
 * builder must be given an instance of it.
 */
package live.iotguru.plugin.field

import dagger.Component
import live.iotguru.credential.di.CredentialServiceModule
import live.iotguru.di.NetworkModule
import live.iotguru.plugin.field.di.FieldServiceModule

@Component(modules = [CredentialServiceModule::class, NetworkModule::class, FieldModule::class, FieldServiceModule::class])
interface FieldComponent {
    fun inject(plugin: FieldPlugin)
}
