/*
 * Renders a text menu row and forwards its clicks. bind fills the title and icon only when the
 * holder is MenuItemHolder.Text with a non-null menuEntry, but always installs the click handler,
 * which passes that same holder to the listener. The icon and title take the merchant theme icon
 * colour from BelvirexConfiguration when one is set.
 */
package co.belvirex.app.main.utils.viewholders

import android.view.ViewGroup
import co.belvirex.app.main.R
import co.belvirex.app.main.databinding.TextItemMenuBinding
import co.belvirex.app.main.utils.MenuEntry
import co.belvirex.app.main.utils.extensions.getImageResource
import co.belvirex.app.main.utils.listeners.MainMenuItemClickListener
import co.belvirex.app.main.utils.sealeds.MenuItemHolder
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.getAsColor
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setColor
import co.belvirex.app.utils.extensions.setSafeOnClickListener

class TextMenuViewHolder(
    parent: ViewGroup,
    private val listener: MainMenuItemClickListener,
) : MainMenuViewHolder(parent.inflate(R.layout.text_item_menu)) {

    private val binding = TextItemMenuBinding.bind(itemView)

    override fun bind(menuItemHolder: MenuItemHolder) {
        if (menuItemHolder is MenuItemHolder.Text) {
            menuItemHolder.menuEntry?.let { menuEntry ->
                setupMenuEntry(menuEntry)
            }
        }
        setupClickListener(menuItemHolder)
    }

    private fun setupMenuEntry(entry: MenuEntry) = with(itemView) {
        val settingsMenu = entry.settingsMenu
        binding.titleTextView.text = settingsMenu.title

        val imageRes = settingsMenu.getImageResource()
        if(imageRes != null) {
            binding.iconImageView.setImageResource(imageRes)
        }
        else{
            binding.iconImageView.setImageDrawable(null)
        }

        val merchantDrawableColor = BelvirexConfiguration.merchantThemeIcon
        // Without a theme colour, the icon and text keep the colours they already had; the text
        // colour also needs getAsColor to return non-null.
        if (merchantDrawableColor != null) {
            binding.iconImageView.setColor(merchantDrawableColor)
            merchantDrawableColor.getAsColor()?.let {
                binding.titleTextView.setTextColor(it)
            }
        }
    }

    private fun setupClickListener(menuItemHolder: MenuItemHolder) = with(itemView) {
        setSafeOnClickListener { listener.onMainMenuItemClicked(menuItemHolder) }
    }
}
