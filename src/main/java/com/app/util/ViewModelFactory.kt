package com.app.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Turns a one-argument view model constructor into a factory builder: FACTORY(argument) gives the
 * ViewModelProvider factory that builds the model with that argument.
 */
fun <VM : ViewModel, A> singleArgViewModelFactory(constructor: (A) -> VM):
        (A) -> ViewModelProvider.NewInstanceFactory {
    return { arg: A ->
        object : ViewModelProvider.NewInstanceFactory() {
            @Suppress("UNCHECKED_CAST")
            override fun <V : ViewModel> create(modelClass: Class<V>): V {
                return constructor(arg) as V
            }
        }
    }
}
