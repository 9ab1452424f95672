/*
 * Lists system timbres passed in through fragment arguments, along with a type string, using an
 * adapter bound to the host AddSoundActivity. The list is loaded once in initData, and on resume
 * the checked rows are rebuilt from the activity's selectIdSet, matched on each timbre's idValue.
 */
package com.melnenix.liveai.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.http.api.TimbresApi
import com.melnenix.liveai.ui.activity.AddSoundActivity
import com.melnenix.liveai.ui.adapter.AddSoundAdapter

/**
 *
 * desc   : 声音选择
 */
class AddSoundListFragment : AppFragment<AddSoundActivity>() {

    companion object {
        private const val INTENT_KEY_IN_TYPE = "type"
        private const val INTENT_KEY_IN_BEANS = "beans"
        fun newInstance(type: String, beans: ArrayList<TimbresApi.SystemTimbre>? = null) = AddSoundListFragment().apply {
            arguments = Bundle().apply {
                putString(INTENT_KEY_IN_TYPE, type)
                putParcelableArrayList(INTENT_KEY_IN_BEANS, beans)
            }
        }
    }

    private val recyclerView: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_list) }

    private var adapter: AddSoundAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.add_sound_list_fragment
    }

    override fun initView() {
        // The !! throws unless the fragment is attached to an AddSoundActivity.
        adapter = AddSoundAdapter(getAttachActivity()!!, this, getAttachActivity()!!)
        recyclerView?.adapter = adapter
    }

    override fun initData() {
        getParcelableMutableLis<TimbresApi.SystemTimbre>(INTENT_KEY_IN_BEANS)?.let {
            if (it.isNotEmpty()) {
                adapter?.setData(it)
                // resetSelection runs only after new data is set, so an empty list leaves the rows
                // and their selection as they were.
                adapter?.resetSelection()
            }
        }
    }

    override fun onFragmentResume(first: Boolean) {
        super.onFragmentResume(first)
        // Clearing and notifying first drops stale checks; for example, with selectIdSet keys a
        // and c and items a, b, c, positions 0 and 2 end up selected.
        if (getAttachActivity()?.selectIdSet?.isNotEmpty() == true) {
            adapter?.getSelectedItems()?.clear()
            adapter?.notifyDataSetChanged()
            adapter?.data?.forEachIndexed { index, systemTimbre ->
                systemTimbre?.let {
                    if (getAttachActivity()?.selectIdSet?.containsKey(it.idValue) == true) {
                        adapter?.selectPositions(index)
                    }
                }
            }
        }
    }

}
