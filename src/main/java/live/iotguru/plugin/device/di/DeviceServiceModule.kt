package live.iotguru.plugin.device.di

import live.iotguru.plugin.device.network.DeviceRepository
import live.iotguru.plugin.device.network.DeviceService
import retrofit2.Retrofit

object DeviceServiceModule {

    fun provideService(retrofit: Retrofit): DeviceService {
        return retrofit.create(DeviceService::class.java)
    }

    /**
     * Each call returns a new, empty repository, so devices stored in one are not seen through
     * another.
     */
    fun provideRepository(): DeviceRepository {
        return DeviceRepository()
    }

}
