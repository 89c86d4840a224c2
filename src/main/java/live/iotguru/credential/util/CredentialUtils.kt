/*
 * Reads single values from the private CREDENTIAL preferences file. Each getter returns null when
 * its key has never been stored.
 */
package live.iotguru.credential.util

import android.content.Context
import android.content.Context.MODE_PRIVATE

object CredentialUtils {
    fun getUserShortId(context: Context) : String? {
        val preferences = context.getSharedPreferences("CREDENTIAL", MODE_PRIVATE)
        return preferences.getString("userShortId", null)
    }

    fun getPassword(context: Context): String? {
        val preferences = context.getSharedPreferences("CREDENTIAL", MODE_PRIVATE)
        return preferences.getString("password", null)
    }
}
