/*
 * Shows a year, month and day picker whose three PickerListAdapter columns cover the hundred years
 * up to the current one. Choices live as adapter positions: year position plus startYear gives the
 * year, month position plus one gives the month, and day position plus one gives the day. Changing
 * year or month calls refreshDays, which rebuilds the day column for that month. Confirm turns the
 * positions back into numbers for OnDateSelectedListener.
 */
package com.melnenix.liveai.demo.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.ui.dialog.ActionDialogBase
import java.util.Calendar

/** A date picker: year, month and day columns; the day column follows the chosen month. */
class DatePickerDialog {

    class Builder(context: Context) : ActionDialogBase.ActionDialogBaseBuilder<Builder>(context) {

        private val yearView: RecyclerView? by lazy { findViewById(R.id.rv_date_year) }
        private val monthView: RecyclerView? by lazy { findViewById(R.id.rv_date_month) }
        private val dayView: RecyclerView? by lazy { findViewById(R.id.rv_date_day) }

        private val endYear = Calendar.getInstance().get(Calendar.YEAR)
        /**
         * 101 years in all, from 100 years back up to the current year inclusive.
         */
        private val startYear = endYear - 100
        private val yearAdapter = PickerListAdapter(context) { refreshDays() }
        private val monthAdapter = PickerListAdapter(context) { refreshDays() }
        private val dayAdapter = PickerListAdapter(context)
        private var listener: OnDateSelectedListener? = null

        init {
            setCustomView(R.layout.date_dialog)
            yearAdapter.setData((startYear..endYear).map { "${it}年" })
            monthAdapter.setData((1..12).map { "${it}月" })
            yearView?.adapter = yearAdapter
            monthView?.adapter = monthAdapter
            dayView?.adapter = dayAdapter
            val today = Calendar.getInstance()
            select(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH))
        }

        fun setPositiveText(text: CharSequence?): Builder = setConfirm(text)

        fun setNegativeText(text: CharSequence?): Builder = setCancel(text)

        /** Preselects a "yyyy-MM-dd" date; a missing or unreadable one leaves today selected. */
        fun setDate(date: String?): Builder {
            // Splits on '-' and drops parts that are not integers, so a date is used only when
            // exactly three numeric parts remain.
            val parts = date?.trim()?.split("-")?.mapNotNull { it.toIntOrNull() }
            if (parts != null && parts.size == 3) {
                select(parts[0], parts[1], parts[2])
            }
            return this
        }

        fun setListener(listener: OnDateSelectedListener?): Builder {
            this.listener = listener
            return this
        }

        private fun select(year: Int, month: Int, day: Int) {
            // Year and month go first, so refreshDays builds the day column for that month before
            // the day is selected.
            yearAdapter.select(year - startYear, yearView)
            monthAdapter.select(month - 1, monthView)
            refreshDays()
            dayAdapter.select(day - 1, dayView)
        }

        private fun refreshDays() {
            val calendar = Calendar.getInstance()
            // clear() removes today's time fields, and day 1 keeps the date valid in any month
            // before its length is read.
            calendar.clear()
            // Calendar months start at 0, as the month column's positions do, so no offset is
            // needed; position 1 in a leap year gives 29 days.
            calendar.set(startYear + yearAdapter.selectedPosition, monthAdapter.selectedPosition, 1)
            val days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            // The day position is read before setData and reapplied after it, so a change of month
            // keeps the chosen day index.
            val keep = dayAdapter.selectedPosition
            dayAdapter.setData((1..days).map { "${it}日" })
            dayAdapter.select(keep, dayView)
        }

        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    // The dialog is dismissed before the listener is told, on confirm and on
                    // cancel alike.
                    autoDismiss()
                    listener?.onDateSelected(
                        dialog, startYear + yearAdapter.selectedPosition,
                        monthAdapter.selectedPosition + 1, dayAdapter.selectedPosition + 1
                    )
                }

                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    listener?.onCancel(dialog)
                }
            }
        }
    }

    interface OnDateSelectedListener {
        /** month and day start at 1. */
        fun onDateSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int)

        fun onCancel(dialog: BaseDialog?) {}
    }
}
