package com.app.data.repository.remote

class Api {

    companion object {

        private var _api: Api? = null
        /**
         * Built on first access. Both services below share one OkHttpClient.
         */
        val instance: Api
            get() {
                if (_api == null)
                    _api = Api()
                return _api!!
            }

    }

    /**
     * Set, the system property epco.api.url (ending in a slash) points both services at one other
     * server, such as the stand-in on this machine.
     */
    private val apiUrl: String? = System.getProperty("epco.api.url")

    /**
     * Base URLs end in a slash so the relative endpoint paths are appended after api/.
     */
    val apiInterface =
        RetrofitService.createService(
            ApiInterface::class.java,
            apiUrl ?: "https://portal.example/api/"
        )

    val tirangaApiInterface =
        RetrofitService.createService(
            TirangaApiInterface::class.java,
            apiUrl ?: "https://campaign.example/api/"
        )

}
