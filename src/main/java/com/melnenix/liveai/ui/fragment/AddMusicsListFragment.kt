/*
 * Shows background music items handed in through fragment arguments, using an adapter bound to the
 * host AddMusicsActivity. The list is set once in initData, and when the fragment resumes, its
 * checked rows are rebuilt from the activity's selectIdSet.
 */
package com.melnenix.liveai.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.http.api.PlotGetBgMusicsApi
import com.melnenix.liveai.ui.activity.AddMusicsActivity
import com.melnenix.liveai.ui.adapter.AddMusicsAdapter

/**
 *
 * desc   : 声音选择
 */
class AddMusicsListFragment : AppFragment<AddMusicsActivity>() {

    companion object {
        private const val INTENT_KEY_IN_BEANS = "beans"
        fun newInstance(beans: ArrayList<PlotGetBgMusicsApi.Data>? = null) = AddMusicsListFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList(INTENT_KEY_IN_BEANS, beans)
            }
        }
    }

    private val recyclerView: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_list) }

    private var adapter: AddMusicsAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.add_musics_list_fragment
    }

    override fun initView() {
        // The !! throws unless the fragment is attached to an AddMusicsActivity.
        adapter = AddMusicsAdapter(getAttachActivity()!!, this, getAttachActivity()!!)
        recyclerView?.adapter = adapter
    }

    override fun initData() {
        // A missing or empty list leaves the adapter's data and selection mode unchanged.
        getParcelableMutableLis<PlotGetBgMusicsApi.Data>(INTENT_KEY_IN_BEANS)?.let {
            if (it.isNotEmpty()) {
                adapter?.setData(it)
                adapter?.resetSelectMode()
            }
        }
    }

    override fun onFragmentResume(first: Boolean) {
        super.onFragmentResume(first)
        // An empty selectIdSet keeps the current row selection; otherwise the selection is cleared
        // and each item whose id is a key in selectIdSet is selected again by its position.
        if (getAttachActivity()?.selectIdSet?.isNotEmpty() == true) {
            adapter?.getSelectedItems()?.clear()
            adapter?.notifyDataSetChanged()
            adapter?.data?.forEachIndexed { index, data ->
                data?.let {
                    if (getAttachActivity()?.selectIdSet?.containsKey(it.id) == true) {
                        adapter?.selectPositions(index)
                    }
                }
            }
        }
    }

}
