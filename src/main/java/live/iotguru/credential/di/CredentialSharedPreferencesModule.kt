/*
 * Dagger module supplying the app-private SharedPreferences file named "CREDENTIAL", opened from
 * the injected Context.
 */
package live.iotguru.credential.di

import android.content.Context
import android.content.SharedPreferences
import dagger.Module
import dagger.Provides

@Module
object CredentialSharedPreferencesModule {

    @Provides
    internal fun provideSharedPreferences(
        context: Context
    ): SharedPreferences {
        return context.getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE)
    }

}
