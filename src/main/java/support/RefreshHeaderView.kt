/*
 * Pull-to-refresh header built on SmartRefresh's ClassicsHeader; it turns the last-refresh time
 * off as soon as it is constructed, so every instance shows only the arrow and the status text.
 */
package support

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.header.ClassicsHeader

/**
 * The app's pull-to-refresh header: SmartRefresh's classic arrow-and-text header without the
 * "last updated" line.
 */
class RefreshHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ClassicsHeader(context, attrs) {

    init {
        setEnableLastTime(false)
    }
}
