/*
 * Provides the field REST service, which Retrofit creates from the FieldService interface, and a
 * repository. @Reusable lets Dagger reuse either instance but does not promise a single one.
 */
package live.iotguru.plugin.field.di

import dagger.Module
import dagger.Provides
import dagger.Reusable
import live.iotguru.plugin.field.network.FieldRepository
import live.iotguru.plugin.field.network.FieldService
import retrofit2.Retrofit

@Module
object FieldServiceModule {

    @Provides
    @Reusable
    fun provideService(retrofit: Retrofit): FieldService {
        return retrofit.create(FieldService::class.java)
    }

    @Provides
    @Reusable
    fun provideRepository(): FieldRepository {
        return FieldRepository()
    }
}
