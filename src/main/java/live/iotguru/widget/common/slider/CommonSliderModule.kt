/*
 * Dagger module that hands an already built slider widget and router to any graph that includes
 * it.
 */
package live.iotguru.widget.common.slider

import dagger.Module
import dagger.Provides
import live.iotguru.ui.fragment.Router

@Module
class CommonSliderModule constructor(
    private val widget: CommonSliderWidget,
    private val router: Router
) {

    @Provides
    fun provideWidget() = widget

    @Provides
    fun provideRouter() = router

}
