/*
 * Retrofit interface for the credential endpoints: sign-up, token refresh, checking and exchange,
 * message token registration and password reset. Every call is a GET that carries its inputs as
 * URL path segments. Each returns a Deferred Response of String, so the caller awaits it and reads
 * the HTTP status from the Response.
 */
package live.iotguru.credential.network

import kotlinx.coroutines.Deferred

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface CredentialService {

    /**
     * The email and password are placed into the URL path, and Retrofit percent-encodes them
     * because encoded is not set.
     */
    @GET("credential/signUp/{email}/{password}")
    fun signUpAsync(
        @Path("email") email: String,
        @Path("password") password: String
    ): Deferred<Response<String>>

    @GET("credential/refreshToken/{email}/{password}")
    fun refreshTokenAsync(
        @Path("email") email: String,
        @Path("password") password: String
    ): Deferred<Response<String>>

    @GET("credential/checkToken")
    fun checkTokenAsync(): Deferred<Response<String>>

    @GET("credential/accessToken/{refreshToken}")
    fun accessTokenAsync(@Path("refreshToken") refreshToken: String): Deferred<Response<String>>

    @GET("credential/messageToken/{messageToken}")
    fun messageTokenAsync(
        @Path("messageToken") messageToken: String
    ): Deferred<Response<String>>

    @GET("credential/passwordReset/{email}")
    fun passwordResetAsync(@Path("email") email: String): Deferred<Response<String>>

}
