/*
 * Wires the HTTP stack in layers. One OkHttpClient has an interceptor that adds the bearer header,
 * and a Gson has a fixed date format. Two Retrofit instances sit on that client and both return
 * coroutine Deferred values: the unnamed one converts JSON through the Gson, and the one named
 * "plain" converts scalars.
 */
package live.iotguru.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The cloud's REST API. The base URL is the "iotguru.api.url" setting, which points a run or a
 * test at another server; every request carries the stored access token.
 */
@Module
object NetworkModule {

    /**
     * Dates are parsed and written with milliseconds and a numeric zone offset, such as
     * 2020-01-02T03:04:05.678+0100.
     */
    private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"

    /**
     * Read on every access, so the property must be set before a Retrofit is built to take effect.
     */
    private val baseUrl: String
        get() = System.getProperty("iotguru.api.url", "https://api.cloud-service.example/")!!

    /**
     * Unscoped, so each injection builds a new client.
     */
    @Provides
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val token = AccessToken.accessToken
            // The token is read for each request, so a token stored after the client was built
            // applies at once. With no token, the request is sent unchanged.
            val request = chain.request()
            chain.proceed(if (token == null) request else request.newBuilder().header("Authorization", "Bearer $token").build())
        }
        .build()

    /**
     * String bodies, for the credential calls.
     */
    @Provides
    @Singleton
    @Named("plain")
    fun providePlainRetrofit(okHttpClient: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build()

    @Provides
    @Singleton
    fun provideGson(): Gson = GsonBuilder().setDateFormat(DATE_FORMAT).create()

    @Provides
    @Singleton
    fun provideCoroutineRetrofit(gson: Gson, okHttpClient: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build()
}
