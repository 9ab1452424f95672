/*
 * Replaces the fragment in a container and commits asynchronously. By default it adds the swap to
 * the back stack, so Back restores the previous fragment.
 */
package app.util.android

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

fun FragmentManager.replaceFragment(
    containerId: Int,
    fragment: Fragment,
    addToBackStack: Boolean = true
) {
    val fragmentTransaction = beginTransaction()
        .replace(containerId, fragment)
    if (addToBackStack)
        fragmentTransaction.addToBackStack(null)
    fragmentTransaction.commit()
}
