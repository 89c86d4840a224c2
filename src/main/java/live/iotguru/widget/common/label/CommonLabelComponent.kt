/*
 * Dagger component that combines `CommonLabelModule` and `DashboardActivityModule`. It exposes the
 * label view and settings view and can inject into a `CommonLabelWidget`.
 */
package live.iotguru.widget.common.label

import dagger.Component
import live.iotguru.dashboard.di.DashboardActivityModule
import live.iotguru.widget.common.label.ui.CommonLabelSettingsView
import live.iotguru.widget.common.label.ui.CommonLabelView

@Component(modules = [CommonLabelModule::class, DashboardActivityModule::class])
interface CommonLabelComponent {
    fun inject(widget: CommonLabelWidget)

    fun settings(): CommonLabelSettingsView
    fun view(): CommonLabelView
}
