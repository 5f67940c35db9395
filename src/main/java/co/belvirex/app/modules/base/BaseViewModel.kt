package co.belvirex.app.modules.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Loading state shared by the screen view models; show and hide may be called from any thread.
 */
open class BaseViewModel : ViewModel() {

    private val loadingMutableLiveData = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean> = loadingMutableLiveData

    fun showLoading() = loadingMutableLiveData.postValue(true)

    fun hideLoading() = loadingMutableLiveData.postValue(false)
}
