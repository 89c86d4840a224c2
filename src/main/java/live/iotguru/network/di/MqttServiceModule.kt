package live.iotguru.network.di

import live.iotguru.network.MqttService
import retrofit2.Retrofit

object MqttServiceModule {
    /**
     * The base URL comes from the given Retrofit, which must support Deferred.
     */
    fun provideService(retrofit: Retrofit): MqttService {
        return retrofit.create(MqttService::class.java)
    }
}
