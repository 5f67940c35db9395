package co.belvirex.app.modules.base

import android.app.Dialog
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface

/**
 * Base of the app activities: a modal progress dialog and the analytics helper.
 */
abstract class BaseActivity : AppCompatActivity() {

    private var loadingDialog: Dialog? = null

    /**
     * Shows the dialog once; further calls while it shows do nothing.
     */
    fun showLoadingDialog() {
        if (loadingDialog?.isShowing == true) return
        loadingDialog = Dialog(this).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
            show()
        }
    }

    /**
     * Safe to call when no dialog shows.
     */
    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    protected fun createAnalyticsHelper(): AnalyticsInterface = AnalyticsHelper.newInstance()

    override fun onDestroy() {
        dismissLoadingDialog()
        super.onDestroy()
    }
}
