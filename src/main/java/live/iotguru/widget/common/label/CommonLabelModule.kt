/*
 * Dagger module that gives the graph the exact widget and router passed to its constructor, one
 * provider for each.
 */
package live.iotguru.widget.common.label

import dagger.Module
import dagger.Provides
import live.iotguru.ui.fragment.Router

@Module
class CommonLabelModule(
    private val widget: CommonLabelWidget,
    private val router: Router
) {

    @Provides
    fun provideWidget(): CommonLabelWidget {
        return widget
    }

    @Provides
    fun provideRouter(): Router {
        return router
    }

}
