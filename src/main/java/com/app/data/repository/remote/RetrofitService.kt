/*
 * Builds Retrofit service proxies that share one OkHttpClient with 180-second connect, read and
 * write timeouts and basic logging, and that convert bodies with Gson.
 */
package com.app.data.repository.remote

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitService {

    companion object {

        // Request and response bodies carry OTPs and passwords, so only the request line is logged
        var logging: HttpLoggingInterceptor = HttpLoggingInterceptor()
            .setLevel(HttpLoggingInterceptor.Level.BASIC)

        /**
         * Built once when the companion loads, so assigning a new logging interceptor afterwards
         * does not reach this client.
         */
        private val okHttpClient: OkHttpClient =
            OkHttpClient.Builder()
                .addInterceptor(logging)
                .writeTimeout(180, TimeUnit.SECONDS)
                .connectTimeout(180, TimeUnit.SECONDS)
                .readTimeout(180, TimeUnit.SECONDS)
                .build()

        /**
         * Makes a new Retrofit on each call, and strServiceURL must end in a slash or baseUrl
         * throws IllegalArgumentException.
         */
        fun <S> createService(serviceClass: Class<S>, strServiceURL: String): S {

            return Retrofit.Builder()
                .baseUrl(strServiceURL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(serviceClass)
        }
    }
}
