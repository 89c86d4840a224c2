package live.iotguru.plugin.field.di

import live.iotguru.plugin.field.network.FieldRepository
import live.iotguru.plugin.field.network.FieldService
import retrofit2.Retrofit

object FieldServiceModule {

    fun provideService(retrofit: Retrofit): FieldService {
        return retrofit.create(FieldService::class.java)
    }

    fun provideRepository(): FieldRepository {
        return FieldRepository()
    }
}
