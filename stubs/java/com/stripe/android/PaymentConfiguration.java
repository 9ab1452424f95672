// Stand-in for the Stripe SDK's PaymentConfiguration (com.stripe.android): written for this app from its callers.
// It only keeps the publishable key for the process.
package com.stripe.android;

import android.content.Context;

public final class PaymentConfiguration {

    private static PaymentConfiguration sInstance;

    private final String publishableKey;

    private PaymentConfiguration(String publishableKey) {
        this.publishableKey = publishableKey;
    }

    /**
     * Keeps the key in memory only; the Stripe SDK also stores it, so getInstance works after a
     * process restart.
     */
    public static synchronized void init(Context context, String publishableKey) {
        sInstance = new PaymentConfiguration(publishableKey);
    }

    /** Throws IllegalStateException when init has not run in this process. */
    public static synchronized PaymentConfiguration getInstance(Context context) {
        if (sInstance == null) {
            throw new IllegalStateException("PaymentConfiguration was not initialized; call PaymentConfiguration.init()");
        }
        return sInstance;
    }

    public String getPublishableKey() {
        return publishableKey;
    }
}
