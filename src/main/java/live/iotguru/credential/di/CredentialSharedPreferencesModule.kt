package live.iotguru.credential.di

import android.content.Context
import android.content.SharedPreferences

object CredentialSharedPreferencesModule {

    internal fun provideSharedPreferences(
        context: Context
    ): SharedPreferences {
        return context.getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE)
    }

}
