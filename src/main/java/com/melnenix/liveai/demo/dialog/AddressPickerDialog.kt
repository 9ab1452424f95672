/*
 * Builds a bottom-sheet dialog that steps from province to city to district, using data parsed
 * once from a raw JSON resource. The Builder keeps the chosen province and city, and showLevel
 * rebuilds from them both the pages fed to a ViewPager2 and the tab labels, so tab index and page
 * index always match. Row taps come back through onPicked and tab taps through onTabSelected.
 * finish reports the three names to OnAddressSelectedListener.
 */
package com.melnenix.liveai.demo.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import action.AnimAction
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.demo.adapter.TabAdapter
import org.json.JSONArray

/**
 * A province / city / district picker read from res/raw/province.json, an array of
 * `{"name": province, "city": [{"name": city, "area": [district, …]}]}`. Each level is a page;
 * picking an entry opens the next level, and the tabs above go back to an earlier one.
 */
class AddressPickerDialog {

    class Province(val name: String, val cities: List<City>)

    class City(val name: String, val areas: List<String>)

    companion object {
        /** Parses the province list; an unreadable file gives an empty list. */
        fun loadProvinces(context: Context): List<Province> = try {
            val text = context.resources.openRawResource(R.raw.province).bufferedReader().use { it.readText() }
            val array = JSONArray(text)
            (0 until array.length()).map { i ->
                val p = array.getJSONObject(i)
                // A province without a city array, or a city without an area array, gets an empty
                // list; a missing name throws, and the catch then empties the whole result, not
                // just that entry.
                val cities = p.optJSONArray("city") ?: JSONArray()
                Province(p.getString("name"), (0 until cities.length()).map { j ->
                    val c = cities.getJSONObject(j)
                    val areas = c.optJSONArray("area") ?: JSONArray()
                    City(c.getString("name"), (0 until areas.length()).map { areas.getString(it) })
                })
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    class Builder(context: Context) : BaseDialog.BaseDialogBuilder<Builder>(context),
        TabAdapter.OnTabSelectedListener {

        /**
         * Lazy, so the lookup runs only after setContentView in init has set the layout.
         */
        private val titleView: TextView? by lazy { findViewById(R.id.tv_address_title) }
        private val tabView: RecyclerView? by lazy { findViewById(R.id.rv_address_tab) }
        private val pagerView: ViewPager2? by lazy { findViewById(R.id.vp_address_pager) }

        /**
         * Kotlin runs property initializers and init blocks in source order, so these must stay
         * above init, which uses them through showLevel(0).
         */
        private val provinces = loadProvinces(context)
        private val tabAdapter = TabAdapter(context, TabAdapter.TAB_MODE_DESIGN, false)
        private val pages = ArrayList<List<String>>()
        private val pageAdapter = PageAdapter()
        private var province: Province? = null
        private var city: City? = null
        private var listener: OnAddressSelectedListener? = null

        init {
            setContentView(R.layout.address_dialog)
            // Half the screen height, anchored to the bottom.
            setHeight(context.resources.displayMetrics.heightPixels / 2)
            setGravity(Gravity.BOTTOM)
            setAnimStyle(AnimAction.ANIM_BOTTOM)
            tabView?.adapter = tabAdapter
            tabAdapter.setOnTabSelectedListener(this)
            pagerView?.adapter = pageAdapter
            // Swiping is off, so the pager moves only through showLevel and never onto a level
            // whose parent is unchosen.
            pagerView?.isUserInputEnabled = false
            showLevel(0)
            setOnClickListener(R.id.iv_address_close)
        }

        fun setTitle(title: CharSequence?): Builder {
            titleView?.text = title
            return this
        }

        /** Opens the picker at this province (when it is in the list), showing its cities. */
        fun setProvince(name: String?): Builder {
            // An unknown or null name leaves the picker at the province list.
            provinces.firstOrNull { it.name == name }?.let { pickProvince(it) }
            return this
        }

        /** With a province set, opens its city of this name, showing the districts. */
        fun setCity(name: String?): Builder {
            // Does nothing unless setProvince found a province first, so it must be called after
            // setProvince.
            province?.cities?.firstOrNull { it.name == name }?.let { pickCity(it) }
            return this
        }

        fun setListener(listener: OnAddressSelectedListener?): Builder {
            this.listener = listener
            return this
        }

        /** Shows level 0 (provinces), 1 (cities of the province) or 2 (districts of the city). */
        private fun showLevel(level: Int) {
            pages.clear()
            pages.add(provinces.map { it.name })
            if (level >= 1) pages.add(province?.cities?.map { it.name }.orEmpty())
            if (level >= 2) pages.add(city?.areas.orEmpty())
            pageAdapter.notifyDataSetChanged()
            // Tabs are the chosen names plus a trailing prompt tab. For example, level 2 gives
            // [province, city, prompt] with the prompt selected at index 2, so there are always
            // level + 1 tabs, matching the pages.
            val tabs = listOfNotNull(
                if (level >= 1) province?.name else null,
                if (level >= 2) city?.name else null
            ) + "请选择"
            tabAdapter.setData(tabs.toMutableList())
            tabAdapter.setSelectedPosition(level)
            pagerView?.setCurrentItem(level, false)
        }

        private fun pickProvince(p: Province) {
            province = p
            // A new province discards any city chosen under the old one.
            city = null
            showLevel(1)
        }

        private fun pickCity(c: City) {
            city = c
            // A city without districts completes the pick at once with an empty district name.
            if (c.areas.isEmpty()) finish("") else showLevel(2)
        }

        /**
         * level is the page the row came from and position the row within it; the null-safe
         * lookups turn a tap on a missing entry into nothing.
         */
        private fun onPicked(level: Int, position: Int) {
            when (level) {
                0 -> pickProvince(provinces[position])
                1 -> province?.cities?.getOrNull(position)?.let { pickCity(it) }
                else -> city?.areas?.getOrNull(position)?.let { finish(it) }
            }
        }

        private fun finish(area: String) {
            // The dialog is dismissed before the listener is told; levels that were never set are
            // passed as empty strings.
            dismiss()
            listener?.onAddressSelected(dialog, province?.name.orEmpty(), city?.name.orEmpty(), area)
        }

        override fun onTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
            // Going back to a tab drops the choices below it: tab 0 clears province and city, and
            // tab 1 clears the city. Returning true makes TabAdapter set the position that
            // showLevel already set, which it ignores as unchanged.
            if (position == 0) province = null
            if (position <= 1) city = null
            showLevel(position)
            return true
        }

        override fun onClick(view: View) {
            if (view.id == R.id.iv_address_close) {
                dismiss()
                listener?.onCancel(dialog)
            }
        }

        private inner class PageAdapter : RecyclerView.Adapter<PageAdapter.PageHolder>() {

            inner class PageHolder(val list: RecyclerView) : RecyclerView.ViewHolder(list)

            override fun getItemCount(): Int = pages.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
                val list = RecyclerView(parent.context)
                // ViewPager2 requires each page to fill it, so the created list is MATCH_PARENT
                // both ways.
                list.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                list.layoutManager = LinearLayoutManager(parent.context)
                return PageHolder(list)
            }

            override fun onBindViewHolder(holder: PageHolder, position: Int) {
                // A new adapter is made on each bind, capturing the page index as the level passed
                // to onPicked.
                val adapter = PickerListAdapter(holder.list.context) { onPicked(position, it) }
                adapter.setData(pages[position].toMutableList())
                adapter.select(-1, null)
                holder.list.adapter = adapter
            }
        }
    }

    interface OnAddressSelectedListener {
        fun onAddressSelected(dialog: BaseDialog?, province: String, city: String, area: String)

        fun onCancel(dialog: BaseDialog?) {}
    }
}
