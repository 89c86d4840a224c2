/*
 * Dagger graph for the measurement plugin; fragment() hands out a measurement screen. The
 * @Singleton annotation lets this component hold the network module's singleton Retrofit and Gson,
 * one of each per component.
 */
package live.iotguru.plugin.measurement

import dagger.Component
import javax.inject.Singleton
import live.iotguru.credential.di.CredentialServiceModule
import live.iotguru.di.NetworkModule
import live.iotguru.plugin.measurement.di.MeasurementServiceModule
import live.iotguru.plugin.measurement.ui.MeasurementFragment

@Singleton
@Component(modules = [CredentialServiceModule::class, MeasurementServiceModule::class, NetworkModule::class])
interface MeasurementComponent {

    fun fragment(): MeasurementFragment

    fun inject(measurementPlugin: MeasurementPlugin)
}
