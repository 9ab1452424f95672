// Stand-in for the Stripe Android SDK: the hook through which Stripe hands Alipay's request data to the
// Alipay SDK.
package com.stripe.android;

import java.util.Map;

public interface AlipayAuthenticator {
    Map<String, String> onAuthenticationRequest(String data);
}
