/*
 * Process-wide switch for error formatting: setFormatter installs a replacement, and passing null
 * restores the default.
 */
package io

import pm.StripeError

object ErrorFormatterHolder {
    private val defaultFormatter: ErrorFormatter = DefaultErrorFormatter()
    private var customFormatter: ErrorFormatter? = null

    fun getFormatter(): ErrorFormatter {
        return customFormatter ?: defaultFormatter
    }

    fun setFormatter(formatter: ErrorFormatter?) {
        customFormatter = formatter
    }

    class DefaultErrorFormatter : ErrorFormatter {
        /**
         * Ignores httpCode and stripeError, returning the message as given, or an empty string
         * when it is null.
         */
        override fun format(httpCode: Int, errorMessage: String?, stripeError: StripeError?): String {
            if (errorMessage == null) {
                return ""
            }
            return errorMessage
        }
    }
}
