package co.belvirex.commonui.extensions.activity

import android.app.Activity
import android.app.ActivityOptions
import android.os.Bundle
import android.view.View

/** Shared-element transition of the search bar to the search screen, which names its bar SEARCH_BAR_TRANSITION_NAME. */
fun Activity.transitionOptions(view: View): Bundle? =
    ActivityOptions.makeSceneTransitionAnimation(this, view, SEARCH_BAR_TRANSITION_NAME).toBundle()

const val SEARCH_BAR_TRANSITION_NAME = "search_bar"
