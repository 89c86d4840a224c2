/*
 * Dagger module that builds the CredentialService implementation from the Retrofit instance
 * qualified "plain". @Reusable lets Dagger cache and reuse the created instance.
 */
package live.iotguru.credential.di

import dagger.Module
import dagger.Provides
import dagger.Reusable
import javax.inject.Named
import live.iotguru.credential.network.CredentialService

import retrofit2.Retrofit

@Module
object CredentialServiceModule {

    @Provides
    @Reusable
    fun provideService(
        @Named("plain") retrofit: Retrofit
    ): CredentialService {
        return retrofit.create(CredentialService::class.java)
    }

}
