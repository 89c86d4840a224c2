package live.iotguru.plugin.measurement.di

import dagger.Module
import dagger.Provides
import dagger.Reusable
import live.iotguru.plugin.measurement.network.MeasurementRepository
import live.iotguru.plugin.measurement.network.MeasurementService
import retrofit2.Retrofit

/**
 * Service Module class to provide all services for the [MeasurementFragment].
 *
 * @see MeasurementFragment
 */
@Module
object MeasurementServiceModule {

    /**
     * Provide [MeasurementService].
     *
     * @return the [MeasurementService].
     */
    @Provides
    @Reusable
    fun provideService(retrofit: Retrofit): MeasurementService =
        retrofit.create(MeasurementService::class.java)

    /**
     * Provide [MeasurementRepository].
     *
     * @return the [MeasurementRepository].
     */
    @Provides
    fun provideRepository() = MeasurementRepository()
}
