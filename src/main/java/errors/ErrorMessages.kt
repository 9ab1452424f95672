/*
 * Turns a throwable into user-facing text, either as a String resolved with a Context or as a
 * ResolvableString resolved later. Both functions use the same order: a network error gets a fixed
 * message, then a DisplayableError's message is used, then the Stripe API error's message, and
 * otherwise a generic fallback.
 */
package errors

import android.content.Context
import com.stripe.android.paymentsheet.R
import exception.DisplayableError
import exception.NetworkError
import exception.StripeApiException
import strings.ResolvableString
import strings.literal
import strings.resource

/**
 * The receiver may be null, and a null throwable fails every type check and gets the generic
 * message. A StripeApiException whose stripeError message is null also ends at that fallback.
 */
internal fun Throwable?.getErrorMessage(context: Context): String {
    return when {
        this is NetworkError ->
            context.getString(R.string.stripe_network_error_message)

        else ->
            (this as? DisplayableError)?.displayMessage
                ?: (this as? StripeApiException)?.stripeError?.message
                ?: context.getString(R.string.stripe_something_went_wrong)
    }
}

/**
 * Mirrors getErrorMessage but needs no Context. Server text is wrapped with literal, and fixed
 * messages are kept as resource IDs.
 */
internal fun Throwable.toResolvableMessage(): ResolvableString {
    return when {
        this is NetworkError ->
            resource(R.string.stripe_network_error_message)

        else ->
            (this as? DisplayableError)?.displayMessage
                ?.let { literal(it) }
                ?: (this as? StripeApiException)?.stripeError?.message
                    ?.let { literal(it) }
                ?: resource(R.string.stripe_something_went_wrong)
    }
}
