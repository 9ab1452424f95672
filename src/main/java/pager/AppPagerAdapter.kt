/*
 * Keeps fragments and their ids in two parallel lists, changed together on add, remove and clear,
 * and hands ViewPager2 the id at each position. Ids come from a counter that only grows, so no id
 * is given twice.
 */
package pager

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPager2 adapter over a list of fragments that grows and shrinks while shown. Each fragment
 * gets its own item id, so removing one drops its page instead of reusing it for the next item.
 */
class AppPagerAdapter<F : Fragment>(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private val fragments = ArrayList<F>()
    private val ids = ArrayList<Long>()
    private var nextId = 0L

    /** The number of pages. */
    val count: Int
        get() = fragments.size

    fun addFragment(fragment: F) {
        fragments.add(fragment)
        // For example, adding A, B and C gives ids 0, 1 and 2; removing B leaves [0, 2], and the
        // next add takes 3.
        ids.add(nextId++)
        notifyItemInserted(fragments.size - 1)
    }

    fun getItem(position: Int): F = fragments[position]

    fun removeAt(position: Int) {
        fragments.removeAt(position)
        ids.removeAt(position)
        notifyItemRemoved(position)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        fragments.clear()
        ids.clear()
        notifyDataSetChanged()
    }

    override fun createFragment(position: Int): Fragment = fragments[position]

    override fun getItemCount(): Int = fragments.size

    override fun getItemId(position: Int): Long = ids[position]

    /**
     * Lets FragmentStateAdapter discard the saved page of an id that is gone.
     */
    override fun containsItem(itemId: Long): Boolean = ids.contains(itemId)
}
