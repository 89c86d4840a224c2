/*
 * Dagger module that hands the widget and router given to its constructor back unchanged to any
 * graph that includes it.
 */
package live.iotguru.widget.display.value

import dagger.Module
import dagger.Provides
import live.iotguru.ui.fragment.Router

@Module
class DisplayValueModule(val widget: DisplayValueWidget, val router: Router) {

    @Provides
    fun provideWidget(): DisplayValueWidget {
        return widget
    }

    @Provides
    fun provideRouter(): Router {
        return router
    }
}
