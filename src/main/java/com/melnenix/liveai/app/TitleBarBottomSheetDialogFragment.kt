/*
 * Keeps the first TitleBar of the sheet's view for getTitleBar(). It is found before the
 * superclass's onViewCreated runs, so it is already set then.
 */
package com.melnenix.liveai.app

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar

/**
 *    desc   : 带标题栏的 BottomSheet Fragment 基类; the title bar's left button closes the sheet.
 */
abstract class TitleBarBottomSheetDialogFragment<A : AppActivity> : AppBottomSheetDialogFragment<A>(),
    OnTitleBarListener {

    private var titleBar: TitleBar? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // as? yields null for a root that is not a ViewGroup, and findTitleBar then returns null.
        titleBar = AppActivity.findTitleBar(view as? ViewGroup)
        titleBar?.setOnTitleBarListener(this)
        super.onViewCreated(view, savedInstanceState)
    }

    fun getTitleBar(): TitleBar? = titleBar

    override fun onLeftClick(view: View) {
        dismiss()
    }
}
