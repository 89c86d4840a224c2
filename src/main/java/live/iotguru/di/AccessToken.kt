/*
 * Holds one process-wide, mutable, nullable access and refresh token pair, null until set.
 */
package live.iotguru.di

class AccessToken {
    companion object {
        var accessToken: String? = null
        var refreshToken: String? = null
    }
}
