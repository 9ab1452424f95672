/*
 * Makes a UiConfig; a null helper leaves release() nothing to quit.
 */
package loginui

import android.app.Activity
import com.umeng.umverify.UMVerifyHelper

object UiConfigFactory {

    fun create(activity: Activity, authHelper: UMVerifyHelper?): UiConfig {
        return UiConfig(activity, authHelper)
    }
}
