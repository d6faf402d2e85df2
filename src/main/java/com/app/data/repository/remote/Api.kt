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
     * Base URLs end in a slash so the relative endpoint paths are appended after api/.
     */
    val apiInterface =
        RetrofitService.createService(
            ApiInterface::class.java,
            "https://portal.example/api/"
        )

    val tirangaApiInterface =
        RetrofitService.createService(
            TirangaApiInterface::class.java,
            "https://campaign.example/api/"
        )

}
