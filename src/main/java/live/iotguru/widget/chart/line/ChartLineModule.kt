/*
 * Exposes a given ChartLineWidget and Router to the Dagger graph, returning the exact instances
 * passed to the constructor.
 */
package live.iotguru.widget.chart.line

import dagger.Module
import dagger.Provides
import live.iotguru.ui.fragment.Router

@Module
class ChartLineModule(
        private val widget: ChartLineWidget,
        private val router: Router
) {
    @Provides
    fun provideWidget(): ChartLineWidget = widget
    @Provides
    fun provideRouter(): Router = router
}
