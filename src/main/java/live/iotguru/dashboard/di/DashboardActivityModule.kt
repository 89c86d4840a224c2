package live.iotguru.dashboard.di

import android.content.Context
import dagger.Module
import dagger.Provides

/**
 * Puts the view's context into the presenter graph.
 */
@Module
class DashboardActivityModule(private val context: Context) {
    @Provides
    fun provideContext(): Context = context
}
