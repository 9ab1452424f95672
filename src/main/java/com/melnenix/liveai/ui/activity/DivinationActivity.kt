/*
 * Shows a black-status-bar screen whose whole content is one HomeDivinationFragment placed in the
 * layout's fragment container.
 */
package com.melnenix.liveai.ui.activity

import android.annotation.SuppressLint
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.ui.fragment.HomeDivinationFragment
import com.gyf.immersionbar.ImmersionBar

class DivinationActivity : AppActivity() {
    override fun getLayoutId(): Int = R.layout.divination_activity

    @SuppressLint("CommitTransaction")
    override fun initView() {
        // The fragment is added without a back-stack entry, so the back key closes the activity
        // rather than removing it.
        supportFragmentManager.beginTransaction().add(R.id.fragmentContainer,HomeDivinationFragment.newInstance()).commit()
    }

    override fun initData() {
    }

    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig().statusBarColor(R.color.black)
    }
}
