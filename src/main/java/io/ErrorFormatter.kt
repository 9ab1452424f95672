/*
 * Builds one error string from an HTTP code, message and StripeError.
 */
package io

import pm.StripeError

interface ErrorFormatter {
    fun format(httpCode: Int, errorMessage: String?, stripeError: StripeError?): String
}
