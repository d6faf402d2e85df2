package com.app.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.app.data.repository.Repository

/**
 * A fragment that inflates [layoutId]; once its view exists, [initUI] and then [initObservers]
 * run.
 */
abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    /**
     * Usable from onAttach on, once the fragment has a context.
     */
    fun getRepository(): Repository = Repository.getInstance(requireContext())

    abstract fun initUI()

    abstract fun initObservers()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initObservers()
    }
}
