/*
 * Dagger module that builds the device API client from the shared Retrofit instance and supplies a
 * device cache; with @Reusable, Dagger may hand out the same instance more than once.
 */
package live.iotguru.plugin.device.di

import dagger.Module
import dagger.Provides
import dagger.Reusable
import live.iotguru.plugin.device.network.DeviceRepository
import live.iotguru.plugin.device.network.DeviceService
import retrofit2.Retrofit

@Module
object DeviceServiceModule {

    @Provides
    @Reusable
    fun provideService(retrofit: Retrofit): DeviceService {
        return retrofit.create(DeviceService::class.java)
    }

    @Provides
    @Reusable
    fun provideRepository(): DeviceRepository {
        return DeviceRepository()
    }

}
