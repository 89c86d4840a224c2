/*
 * Dagger singleton component for the slider widget, assembled from the credential, dashboard
 * activity, network, node and MQTT modules. It injects into CommonSliderWidget and supplies the
 * widget's view and settings objects built from those modules.
 */
package live.iotguru.widget.common.slider

import dagger.Component
import javax.inject.Singleton
import live.iotguru.credential.di.CredentialServiceModule
import live.iotguru.dashboard.di.DashboardActivityModule
import live.iotguru.di.NetworkModule
import live.iotguru.network.di.MqttServiceModule
import live.iotguru.plugin.node.di.NodeServiceModule
import live.iotguru.widget.common.slider.ui.CommonSliderSettingsView
import live.iotguru.widget.common.slider.ui.CommonSliderView

@Singleton
@Component(
    modules = [CredentialServiceModule::class, DashboardActivityModule::class, NetworkModule::class, NodeServiceModule::class, MqttServiceModule::class]
)
interface CommonSliderComponent {
    fun inject(widget: CommonSliderWidget)

    /**
     * Singleton scope holds per component instance, so every widget that builds its own component
     * gets its own graph.
     */
    fun view(): CommonSliderView
    fun settings(): CommonSliderSettingsView
}
