/*
 * Hosts a FindListFragment and feeds it the text of the search box as the user types. initData
 * puts the fragment in the container and attaches a watcher bound to that same instance, so every
 * edit calls its refresh. initView focuses the box and opens the keyboard 400 ms later.
 */
package com.melnenix.liveai.ui.activity

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.ui.fragment.FindListFragment

/**
 *    desc   : 搜索
 */
class SearchActivity : AppActivity(){

    private val edtSearch: EditText? by lazy { findViewById(R.id.edt_search) }

    override fun getLayoutId(): Int { return R.layout.search_activity }

    @SuppressLint("CommitTransaction")
    override fun initData() {
        val fragment : FindListFragment = FindListFragment.newInstance("","1")
        // 开启 Fragment 事务
        supportFragmentManager.beginTransaction()
       .replace(R.id.fragment_container,fragment)
            .commitAllowingStateLoss()

        edtSearch?.addTextChangedListener(SearchTextWatcher(fragment))
    }

    override fun initView() {
        // 请求获取焦点并显示软键盘
        postDelayed( {
            edtSearch?.requestFocus()
            showKeyboard(edtSearch)
        } ,400)
    }

    override fun isDispatchTouchEventEnabled(): Boolean {
        // Returns the opposite of the base class setting.
        return !super.isDispatchTouchEventEnabled()
    }

    private class SearchTextWatcher(private val fragment: FindListFragment) : TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // A null editable is sent as an empty string, so the fragment always gets a non-null
            // query, including when the box is cleared.
            val text = s?.toString() ?: ""
            // Fragment 查询逻辑实现
            fragment.refresh(text)
        }
    }
}
