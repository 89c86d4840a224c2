/*
 * Dagger module that builds the MqttService from the injected Retrofit instance.
 */
package live.iotguru.network.di

import dagger.Module
import dagger.Provides
import dagger.Reusable
import live.iotguru.network.MqttService
import retrofit2.Retrofit

@Module
object MqttServiceModule {
    /**
     * Reusable lets Dagger cache and share this generated proxy across injections.
     */
    @Provides
    @Reusable
    fun provideService(retrofit: Retrofit): MqttService {
        return retrofit.create(MqttService::class.java)
    }
}
