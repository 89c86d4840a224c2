package live.iotguru.credential.di

import live.iotguru.credential.network.CredentialService

import retrofit2.Retrofit

object CredentialServiceModule {

    fun provideService(
        retrofit: Retrofit
    ): CredentialService {
        return retrofit.create(CredentialService::class.java)
    }

}
