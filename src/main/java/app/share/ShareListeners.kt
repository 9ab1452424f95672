/*
 * Adapts the Umeng share SDK's callback to the app's own ShareResultCallback. Each adapter is
 * built for one share with a SHARE_MEDIA value, which it translates once into a SharePlatform. It
 * then forwards each SDK event to the supplied callback with that translated platform. After a
 * result, error or cancel it drops its callback reference, so at most one of those three final
 * events reaches the caller, while onStart leaves the reference in place.
 */
package app.share

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

class ShareListeners {
    /**
     * 分享回调监听
     */
    class ShareListenerAdapter(
        platf: SHARE_MEDIA,
        var listener: ShareResultCallback?,
    ) : UMShareListener {

        /**
         * Mapped once at construction. Any SHARE_MEDIA other than the four values handled here
         * throws IllegalStateException, so an adapter can only exist for those four platforms.
         */
        var platform: SharePlatform =
            when (platf) {
                SHARE_MEDIA.WEIXIN_CIRCLE -> {
                    SharePlatform.CIRCLE
                }
                SHARE_MEDIA.WEIXIN -> {
                    SharePlatform.WECHAT
                }
                SHARE_MEDIA.QQ -> {
                    SharePlatform.QQ
                }
                SHARE_MEDIA.QZONE -> {
                    SharePlatform.QZONE
                }
                else -> {
                    throw IllegalStateException("are you ok?")
                }
            }

        override fun onStart(platform: SHARE_MEDIA) {
            listener?.onStart(this.platform)
        }

        override fun onResult(platform: SHARE_MEDIA) {
            listener?.onResult(this.platform)
            // Cleared so that a later event from the SDK cannot notify the caller a second time.
            listener = null
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            t.printStackTrace()
            listener?.onError(this.platform, t)
            listener = null
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            listener?.onCancel(this.platform)
            listener = null
        }
    }

    /**
     * Only onCancel must be implemented, because the other three methods have empty default
     * bodies.
     */
    interface ShareResultCallback {

        /**
         * 开始分享
         */
        fun onStart(platform: SharePlatform?) {}

        /**
         * 分享成功
         */
        fun onResult(platform: SharePlatform?) {}

        /**
         * 分享出错
         */
        fun onError(platform: SharePlatform?, t: Throwable) {}

        /**
         * 分享取消
         */
        fun onCancel(platform: SharePlatform?)
    }
}
