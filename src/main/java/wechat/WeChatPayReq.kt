/*
 * Read-only holder of the prepay fields that one WeChat payment needs. It is filled through its
 * Builder, and WeChatPayRequest.pay copies it field by field into the SDK's PayReq. Every field
 * may be null and build() checks nothing; pay() rejects only a missing or empty appId.
 */
package wechat

/**
 * The server's prepay fields for one WeChat payment (the fields of the SDK's PayReq).
 */
class WeChatPayReq private constructor(builder: Builder) {

    /**
     * Values are copied from the builder when the request is built, so changing the builder
     * afterwards leaves a built request unchanged.
     */
    val appId: String? = builder.appId
    val partnerId: String? = builder.partnerId
    val prepayId: String? = builder.prepayId
    val packageName: String? = builder.packageName
    val nonceStr: String? = builder.nonceStr
    val sign: String? = builder.sign
    val timeStamp: String? = builder.timeStamp

    class Builder {
        internal var appId: String? = null
        internal var partnerId: String? = null
        internal var prepayId: String? = null
        internal var packageName: String? = null
        internal var nonceStr: String? = null
        internal var sign: String? = null
        internal var timeStamp: String? = null

        /**
         * Each setter returns the builder itself, so calls chain; a later call for the same field
         * overwrites the earlier value.
         */
        fun setAppId(appId: String?) = apply { this.appId = appId }
        fun setPartnerId(partnerId: String?) = apply { this.partnerId = partnerId }
        fun setPrepayId(prepayId: String?) = apply { this.prepayId = prepayId }
        fun setPackageName(packageName: String?) = apply { this.packageName = packageName }
        fun setNonceStr(nonceStr: String?) = apply { this.nonceStr = nonceStr }
        fun setSign(sign: String?) = apply { this.sign = sign }
        fun setTimeStamp(timeStamp: String?) = apply { this.timeStamp = timeStamp }

        fun build() = WeChatPayReq(this)
    }

    companion object {
        /** Runs the block on a new Builder; the block ends with build(). */
        fun builder(block: Builder.() -> WeChatPayReq): WeChatPayReq = Builder().block()
    }
}
