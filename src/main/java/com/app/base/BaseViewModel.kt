package com.app.base

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.data.model.Resource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    /**
     * Runs [block] in the view model's scope straight away (whether or not the result is
     * observed) and reports it through the returned LiveData: LOADING first, then SUCCESS with
     * the block's value or ERROR with the failure's message.
     */
    fun <T> launchDataLoad(block: suspend () -> T?): LiveData<Resource<T>> {
        val result = MutableLiveData<Resource<T>>()
        publish(result, Resource.loading())
        viewModelScope.launch {
            try {
                val data = block()
                publish(result, Resource.success(data))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                publish(result, Resource.error(e.message ?: e.toString()))
            }
        }
        return result
    }

    /**
     * On the main thread the value is set at once, so LOADING is not overwritten before an
     * observer sees it; from any other thread it is posted.
     */
    private fun <T> publish(liveData: MutableLiveData<T>, value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.value = value
        } else {
            liveData.postValue(value)
        }
    }
}
