// Stand-in for the Stripe Android SDK: the status of a payment intent.
package com.stripe.android.model;

public interface StripeIntent {

    Status getStatus();

    enum Status {
        Canceled, Processing, RequiresAction, RequiresConfirmation, RequiresPaymentMethod, Succeeded
    }
}
