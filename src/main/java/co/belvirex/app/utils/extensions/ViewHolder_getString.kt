/*
 * Resolves a string resource through the context of the row's itemView.
 */
package co.belvirex.app.utils.extensions

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.ViewHolder.getString(@StringRes id: Int): String = itemView.context.getString(id)
