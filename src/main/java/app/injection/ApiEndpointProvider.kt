package app.injection

import retrofit2.Retrofit

/**
 * The backend's endpoint as the session reaches it (the ZAPI base URL, the session's HTTP client and
 * cookies): creates a service interface's calls there.
 */
class ApiEndpointProvider(private val retrofit: Retrofit) {

    fun <T> create(service: Class<T>): T = retrofit.create(service)
}
