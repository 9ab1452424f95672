// Stand-in for the Stripe Android SDK's Stripe client: no Stripe server here. confirmAlipayPayment
// passes the intent to the Alipay step and answers, on the main thread, that the intent still needs the
// payer's action (unpaid); it never goes to the network.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;

public class Stripe {

    /**
     * The context and publishable key are ignored here, while the Stripe SDK's client keeps the
     * key for its requests.
     */
    public Stripe(Context context, String publishableKey) {
    }

    public void confirmAlipayPayment(ConfirmPaymentIntentParams params, AlipayAuthenticator authenticator,
            String stripeAccountId, ApiResultCallback<PaymentIntentResult> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // The authenticator gets the client secret, not the Alipay next-action data the
                // Stripe SDK passes, and its returned map is ignored.
                authenticator.onAuthenticationRequest(params.getClientSecret());
                PaymentIntent intent = new PaymentIntent(params.getClientSecret(),
                        StripeIntent.Status.RequiresAction);
                main.post(() -> callback.onSuccess(new PaymentIntentResult(intent)));
            } catch (Exception e) {
                main.post(() -> callback.onError(e));
            }
        }).start();
    }
}
