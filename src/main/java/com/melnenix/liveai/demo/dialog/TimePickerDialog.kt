/*
 * Builds a dialog with three PickerListAdapter columns, hours 0–23 and minutes and seconds 0–59,
 * in which each row's position equals its value. The builder preselects the current time, and
 * setTime may replace it. The confirm button dismisses and then hands the three selected positions
 * to the listener as hour, minute and second; cancel dismisses and calls onCancel.
 */
package com.melnenix.liveai.demo.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.ui.dialog.ActionDialogBase
import java.util.Calendar

/** A time picker: hour, minute and second columns. */
class TimePickerDialog {

    class Builder(context: Context) : ActionDialogBase.ActionDialogBaseBuilder<Builder>(context) {

        /**
         * Lazy, so findViewById first runs in init after setCustomView has set the layout.
         */
        private val hourView: RecyclerView? by lazy { findViewById(R.id.rv_time_hour) }
        private val minuteView: RecyclerView? by lazy { findViewById(R.id.rv_time_minute) }
        private val secondView: RecyclerView? by lazy { findViewById(R.id.rv_time_second) }

        /**
         * No onPicked callback: the selections are read only when confirm is clicked.
         */
        private val hourAdapter = PickerListAdapter(context)
        private val minuteAdapter = PickerListAdapter(context)
        private val secondAdapter = PickerListAdapter(context)
        private var listener: OnTimeSelectedListener? = null

        init {
            setCustomView(R.layout.time_dialog)
            // Row n is labeled with n in two digits plus a unit character, so row 7 of the hour
            // column stands for 07 and the position is the value.
            hourAdapter.setData((0..23).map { "%02d时".format(it) })
            minuteAdapter.setData((0..59).map { "%02d分".format(it) })
            secondAdapter.setData((0..59).map { "%02d秒".format(it) })
            hourView?.adapter = hourAdapter
            minuteView?.adapter = minuteAdapter
            secondView?.adapter = secondAdapter
            val now = Calendar.getInstance()
            // HOUR_OF_DAY, MINUTE and SECOND are already 0-based, matching row positions.
            select(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND))
        }

        fun setPositiveText(text: CharSequence?): Builder = setConfirm(text)

        fun setNegativeText(text: CharSequence?): Builder = setCancel(text)

        /** Preselects an "HH:mm:ss" time; a missing or unreadable one leaves now selected. */
        fun setTime(time: String?): Builder {
            // mapNotNull drops pieces that are not integers, so "12:ab:30" leaves two numbers and
            // fails the size check; a well-formed but too large value such as "25:00:00" is
            // clamped by the adapter to 23.
            val parts = time?.trim()?.split(":")?.mapNotNull { it.toIntOrNull() }
            if (parts != null && parts.size == 3) {
                select(parts[0], parts[1], parts[2])
            }
            return this
        }

        fun setListener(listener: OnTimeSelectedListener?): Builder {
            this.listener = listener
            return this
        }

        private fun select(hour: Int, minute: Int, second: Int) {
            hourAdapter.select(hour, hourView)
            minuteAdapter.select(minute, minuteView)
            secondAdapter.select(second, secondView)
        }

        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    autoDismiss()
                    listener?.onTimeSelected(
                        dialog, hourAdapter.selectedPosition,
                        minuteAdapter.selectedPosition, secondAdapter.selectedPosition
                    )
                }

                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    listener?.onCancel(dialog)
                }
            }
        }
    }

    interface OnTimeSelectedListener {
        fun onTimeSelected(dialog: BaseDialog?, hour: Int, minute: Int, second: Int)

        fun onCancel(dialog: BaseDialog?) {}
    }
}
