/*
 * On retry, spreads the stored lambdas into a vararg call to getListWithCoroutine, keeping their
 * order.
 */
package com.melnenix.liveai.ui.fragment

import com.melnenix.liveai.widget.StatusLayout

class RetryWithCoroutinesListener(
    private val fragment: HomeDivinationFragment,
    private val list: List<() -> Unit>
) : StatusLayout.OnRetryListener {
    override fun onRetry(layout: StatusLayout) {
        fragment.getListWithCoroutine(*list.toTypedArray())
    }
}
