/*
 * Styles a title bar as a CommonBarStyle rather than a toast: transparent background, no divider
 * line, white title, a red right title and a left arrow icon. Text sizes, paddings and icon sizes
 * come from dimension resources in pixels, and the new*View methods create the bar's text views.
 */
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
import com.hjq.bar.style.CommonBarStyle

class ToastStyleProvider : CommonBarStyle() {

    override fun getLeftTitleSize(context: Context): Float {
        // getDimension returns pixels, with sp values already scaled by the user's font size.
        return context.resources.getDimension(R.dimen.sp_13)
    }

    override fun getRightTitleColor(context: Context?): ColorStateList {
        // context!! throws NullPointerException if the library passes a null context.
        return ColorStateList.valueOf(ContextCompat.getColor(context!!, R.color.cr_f93551))
    }

    override fun getTitleStyle(context: Context?): Int {
        return 1
    }

    override fun getRightTitleStyle(context: Context?): Int {
       return 1
    }

    override fun getTitleBarBackground(context: Context): Drawable {
        return ColorDrawable(ContextCompat.getColor(context, R.color.transparent))
    }

    override fun isLineVisible(context: Context?): Boolean {
        return false
    }

    override fun getChildHorizontalPadding(context: Context): Int {
        // toInt() truncates, not rounds: 14dp at density 2.625 is 36.75px, returned as 36.
        return context.resources.getDimension(R.dimen.dp_14).toInt()
    }

    override fun getChildVerticalPadding(context: Context): Int {
        return context.resources.getDimension(R.dimen.dp_2).toInt()
    }

    override fun getLeftTitleBackground(context: Context): Drawable? { return null }

    override fun getLeftIcon(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, R.drawable.arrows_left_ic)
    }

    override fun getRightTitleSize(context: Context): Float {
        return context.resources.getDimension(R.dimen.sp_15)
    }

    override fun getTitleSize(context: Context): Float {
        return context.resources.getDimension(R.dimen.sp_17)
    }

    /**
     * Width and height both read dp_24, so the icon stays square.
     */
    override fun getIconWidth(context: Context): Int {
        return context.resources.getDimension(R.dimen.dp_24).toInt()
    }

    override fun getIconHeight(context: Context): Int {
        return context.resources.getDimension(R.dimen.dp_24).toInt()
    }

    override fun getLeftIconPadding(context: Context): Int {
        return context.resources.getDimension(R.dimen.dp_12).toInt()
    }

     /**
      * Like the right title color, a null context throws here.
      */
     override fun getTitleColor(context: Context?): ColorStateList {
        return ColorStateList.valueOf(ContextCompat.getColor(context!!, R.color.white))
     }

    override fun getRightTitleBackground(context: Context): Drawable? {
        return null
    }

    override fun getTitleIconPadding(context: Context): Int {
        // Title icon padding and right icon padding both use dp_2.
        return context.resources.getDimension(R.dimen.dp_2).toInt()
    }

    override fun getRightIconPadding(context: Context): Int {
        return context.resources.getDimension(R.dimen.dp_2).toInt()
    }

    /**
     * The title and left views are CustomTextViews and the right one is a plain AppCompatTextView. Each call returns a
     * new view.
     */
    override fun newTitleView(context: Context): TextView {
        return CustomTextView(context)
    }

    override fun newLeftView(context: Context): TextView {
        return CustomTextView(context)
    }

    override fun newRightView(context: Context): TextView {
        return AppCompatTextView(context)
    }

}
