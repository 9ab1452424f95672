/*
 * Starts an activity of the reified type, copying String and Int pairs into the intent extras.
 */
package app.util.android

import android.app.Activity
import android.content.Context
import android.content.Intent

inline fun <reified T : Activity> Context.startActivityWithExtras(vararg params: Pair<String, Any>) {
    val intent = Intent(this, T::class.java)
    for ((key, value) in params) {
        // Values of any other type match no branch and are left out of the intent.
        when (value) {
            is String -> {
                intent.putExtra(key, value)
            }
            is Int -> {
                intent.putExtra(key, value)
            }
        }
    }
    startActivity(intent)
}
