/*
 * Shows a countdown block as a title plus day, hour, minute and second numbers, each with a plural
 * unit label. The holder is its own LifecycleOwner so it can observe the LiveData fields of
 * CountdownTimerData. onAppear moves the lifecycle to STARTED and re-observes the last stored
 * data. onDisappear moves it to DESTROYED, and LiveData then drops the observers tied to this
 * owner.
 */
package co.belvirex.app.main.dashboard.viewholders

import android.content.res.Resources
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import co.belvirex.app.main.R
import co.belvirex.app.main.databinding.ItemDashboardCountdownTimerBinding
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.pokos.CountdownTimerData
import co.belvirex.app.utils.viewholders.BlockViewHolder

import co.belvirex.app.R as AppR

internal class DashboardCountdownViewHolder(
    parent: ViewGroup
) : BlockViewHolder(parent, R.layout.item_dashboard_countdown_timer), LifecycleOwner {

    private val binding = ItemDashboardCountdownTimerBinding.bind(itemView)
    private val lifecycleRegistry = LifecycleRegistry(this)
    private val resources: Resources = itemView.context.resources

    /**
     * Kept so that onAppear can observe the same data again after the holder has been off screen.
     */
    private var countdownTimerData: CountdownTimerData? = null

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * Both states are set in order, CREATED and then STARTED, to walk the registry up to the state
     * in which observers receive values.
     */
    fun onAppear() {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        lifecycleRegistry.currentState = Lifecycle.State.STARTED

        updateView(countdownTimerData)
    }

    fun onDisappear() {
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    override fun onBlockChange(block: SettingsBlock) {
        binding.textViewTitle.text = block.title ?: ""

        // Blocks without timer data keep whatever the numbers showed before.
        val countdownTimerData = block.countdownTimerData ?: return
        updateView(countdownTimerData)
    }

    private fun getFormattedTime(time: Long?): String {
        val numberFormat = itemView.context.getString(AppR.string.common_countdown_timer_number_format)

        return String.format(numberFormat, time)
    }

    /**
     * LiveData only delivers to these observers while the lifecycle is at least STARTED. So data
     * observed before onAppear shows nothing until onAppear runs.
     */
    private fun updateView(data: CountdownTimerData?) {
        countdownTimerData = data

        data?.seconds?.observe(this) {
            binding.secondsNumberTextView.text = getFormattedTime(it)
            // The count selects the plural form. For example, 1 picks the "one" form in English
            // and 5 picks "other".
            binding.secondTextView.text =
                resources.getQuantityString(AppR.plurals.common_plurals_second, it.toInt())
        }

        countdownTimerData?.minutes?.observe(this) {
            binding.minutesNumberTextView.text = getFormattedTime(it)
            binding.minuteTextView.text =
                resources.getQuantityString(AppR.plurals.common_plurals_minute, it.toInt())
        }

        countdownTimerData?.hours?.observe(this) {
            binding.hoursNumberTextView.text = getFormattedTime(it)
            binding.hourTextView.text =
                resources.getQuantityString(AppR.plurals.common_plurals_hour, it.toInt())
        }

        countdownTimerData?.days?.observe(this) {
            binding.daysNumberTextView.text = getFormattedTime(it)
            binding.dayTextView.text =
                resources.getQuantityString(AppR.plurals.common_plurals_day, it.toInt())
        }
    }
}
