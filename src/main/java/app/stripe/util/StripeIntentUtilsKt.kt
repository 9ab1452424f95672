package app.stripe.util

import com.stripe.android.model.StripeIntent
import com.stripe.android.model.q_2
import com.stripe.android.model.v_2

internal fun isSupportedStripeIntent(intent: StripeIntent): Boolean {
    return intent.hasSupportedPaymentData()
}

/**
 * Check if the [StripeIntent] includes the specific info we assume exists for the payment
 * methods we support.
 */
internal fun StripeIntent.hasSupportedPaymentData(): Boolean {
    // With no else branch, any new StripeIntent subtype must be handled here. q_2 qualifies only
    // when K0() is non-null.
    return when (this) {
        is q_2 -> K0() != null
        is v_2 -> true
    }
}
