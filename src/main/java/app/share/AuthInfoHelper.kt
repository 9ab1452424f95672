/*
 * Turns an authorization error reported through the Umeng listener into an AuthInfoCallback call.
 * The call names the SharePlatform matching the SDK platform the listener was built for.
 */
package app.share

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

class AuthInfoHelper {

    /**
     * 第三方平台信息回调
     */
    interface AuthInfoCallback {

        fun onError(platform: SharePlatform?, t: Throwable)
    }

    /**
     * Maps the SDK's platform back to its SharePlatform and passes the error on once.
     */
    class AuthInfoListener(
        platf: SHARE_MEDIA,
        var callback: AuthInfoCallback?,
    ) : UMAuthListener {

        /**
         * This is null when no SharePlatform has this value as its thirdParty, and the callback
         * then receives a null platform.
         */
        val platform: SharePlatform? = SharePlatform.values().firstOrNull { it.thirdParty == platf }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            t.printStackTrace()
            // this.platform is required because the method's parameter of the same name hides the
            // property.
            callback?.onError(this.platform, t)
            callback = null
        }
    }
}
