package support

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.footer.ClassicsFooter

/**
 * The app's load-more footer: SmartRefresh's classic footer, which also shows the "no more data" text.
 */
class RefreshFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ClassicsFooter(context, attrs)
