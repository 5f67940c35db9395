package co.belvirex.app.utils.extensions

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/**
 * The toolbar becomes the action bar with this title and an up button that closes the screen.
 */
fun AppCompatActivity.setupToolbar(toolbar: Toolbar, @StringRes titleRes: Int) {
    setSupportActionBar(toolbar)
    supportActionBar?.apply {
        setTitle(titleRes)
        setDisplayHomeAsUpEnabled(true)
    }
    toolbar.setNavigationOnClickListener { onBackPressed() }
}
