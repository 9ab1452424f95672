/*
 * Pages are only appended, and each add notifies just the new last position. Item ids are left to
 * FragmentStateAdapter's default, which follows position.
 */
package pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPager2 adapter over a growing list of fragments: pages are appended with [addFragment]
 * and [count] is the number of pages added so far.
 */
class PagerFragmentAdapter<F : Fragment>(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private val fragments = ArrayList<F>()

    val count: Int
        get() = fragments.size

    fun addFragment(fragment: F) {
        fragments.add(fragment)
        notifyItemInserted(fragments.size - 1)
    }

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
