/*
 * Logs where each toast was raised while logging is enabled. It walks a fresh stack trace and
 * skips frames from Toaster or ToastAction and frames without a line number. It logs the first
 * remaining frame's file, line and toast text, then returns false.
 */
package app.callkit

import action.ToastAction
import com.hjq.toast.ToastParams
import com.hjq.toast.Toaster
import com.hjq.toast.config.IToastInterceptor
import timber.log.Timber

class ToastLogInterceptor: IToastInterceptor {

    override fun intercept(params: ToastParams?): Boolean {
        if (AppConfig.isLogEnabled()) {
            // 获取调用吐司代码的堆栈，然后打印在后台，方便查找吐司在哪里弹出来的
            val stackTrace = Throwable().stackTrace
            if (stackTrace.size > 2) {
                // Starting at index 2 skips this method's own frame at index 0 and the frame at
                // index 1.
                for (i in 2 until stackTrace.size) {
                    val lineNumber = stackTrace[i].lineNumber
                    val className = stackTrace[i].className
                    if (lineNumber <= 0 ||
                        className.startsWith(Toaster::class.java.name) ||
                        className.startsWith(ToastAction::class.java.name)) {
                        continue
                    }
                    // Timber applies this tag only to the next log call, so it must stay directly
                    // before Timber.i.
                    Timber.tag("ToastUtils")
                    Timber.i("(%s:%s) %s", stackTrace[i].fileName, lineNumber, params?.text.toString())
                    break
                }
            }
        }
        return false
    }

}
