/*
 * Batches the callback's edits on one editor and applies them asynchronously.
 */
package app.util.android

import android.content.SharedPreferences

fun SharedPreferences.edit(action: (SharedPreferences.Editor) -> Unit) {
    edit().apply {
        action(this)
        apply()
    }
}
