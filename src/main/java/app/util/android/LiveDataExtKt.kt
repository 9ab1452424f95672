/*
 * Passes only the first value delivered while the owner is active to the callback, then removes
 * the wrapping observer so later values are ignored.
 */
package app.util.android

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T : Any?> LiveData<T>.observeOnce(
    owner: LifecycleOwner,
    observer: (T) -> Unit
) {
    val wrapper = object : Observer<T> {
        override fun onChanged(value: T) {
            observer(value)
            removeObserver(this)
        }
    }
    observe(owner, wrapper)
}
