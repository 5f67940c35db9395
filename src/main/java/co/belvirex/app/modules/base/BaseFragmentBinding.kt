package co.belvirex.app.modules.base

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface

/** Holds the view binding of a fragment: subclasses set _binding in onCreateView and read binding until super.onDestroyView(). */
abstract class BaseFragmentBinding<VB : ViewBinding> : Fragment() {

    protected var _binding: VB? = null

    protected val binding: VB
        get() = _binding!!

    protected fun createAnalyticsHelper(): AnalyticsInterface = AnalyticsHelper.newInstance()

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
