/*
 * Inflates copy_fragment and nothing else: initView and initData are empty, and newInstance calls
 * the constructor without arguments.
 */
package com.melnenix.liveai.demo.fragment

import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.AppFragment

/**
 * An empty page: it holds the home pager's middle slot, whose navigation cell opens the create
 * dialog instead of showing a page.
 */
class CopyFragment : AppFragment<AppActivity>() {

    companion object {
        fun newInstance(): CopyFragment = CopyFragment()
    }

    override fun getLayoutId(): Int = R.layout.copy_fragment

    override fun initView() {}

    override fun initData() {}
}
