package app.callkit

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.widget.CustomTextView
import com.melnenix.liveai.R
import gi.b_2

class ToastStyleProvider : b_2() {

    /**
     * getDimension returns pixels with density and font scale already applied, so the value needs
     * no further conversion.
     */
    override fun C(context: Context): Float {
        return context.resources.getDimension(R.dimen.sp_13)
    }

    override fun E(context: Context?): ColorStateList {
        // A null context throws NullPointerException here, as it does in the white ColorStateList
        // further down.
        return ColorStateList.valueOf(ContextCompat.getColor(context!!, R.color.cr_f93551))
    }

    override fun A(context: Context?): Int {
        return 1
    }

    override fun w(context: Context?): Int {
       return 1
    }

    override fun G(context: Context): Drawable {
        // The background is a fully transparent drawable rather than null.
        return ColorDrawable(ContextCompat.getColor(context, R.color.transparent))
    }

    override fun o(context: Context?): Boolean {
        return false
    }

    override fun x(context: Context): Int {
        // toInt() truncates the pixels. At density 2.625, 14dp is 36.75 and becomes 36.
        return context.resources.getDimension(R.dimen.dp_14).toInt()
    }

    override fun n(context: Context): Int {
        return context.resources.getDimension(R.dimen.dp_2).toInt()
    }

    override fun J(context: Context): Drawable? { return null }

    override fun a(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, R.drawable.arrows_left_ic)
    }

    override fun h(context: Context): Float {
        return context.resources.getDimension(R.dimen.sp_15)
    }

    override fun b(context: Context): Float {
        return context.resources.getDimension(R.dimen.sp_17)
    }

    override fun F(context: Context): Int {
        return context.resources.getDimension(R.dimen.dp_24).toInt()
    }

    override fun d(context: Context): Int {
        return context.resources.getDimension(R.dimen.dp_24).toInt()
    }

    override fun H(context: Context): Int {
        return context.resources.getDimension(R.dimen.dp_12).toInt()
    }

     override fun s(context: Context?): ColorStateList {
        return ColorStateList.valueOf(ContextCompat.getColor(context!!, R.color.white))
     }

    override fun r(context: Context): Drawable? {
        return null
    }

    override fun t(context: Context): Int {
        return context.resources.getDimension(R.dimen.dp_2).toInt()
    }

    override fun v(context: Context): Int {
        return context.resources.getDimension(R.dimen.dp_2).toInt()
    }

    /**
     * L and M build a CustomTextView and N builds a plain AppCompatTextView. Each call returns a
     * new view.
     */
    override fun L(context: Context): TextView {
        return CustomTextView(context)
    }

    override fun M(context: Context): TextView {
        return CustomTextView(context)
    }

    override fun N(context: Context): TextView {
        return AppCompatTextView(context)
    }

}
