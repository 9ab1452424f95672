/*
 * Stateless KeyPolicy marker shared as one instance that toString names; a policy check can find
 * it only by its class.
 */
package app.security.keys;

import androidx.annotation.Keep;

import policy.KeyPolicy;

/**
 * Singleton key policy marker.
 */
@Keep
public final class AllowWeakRsaKey implements KeyPolicy {

    public static final AllowWeakRsaKey INSTANCE = new AllowWeakRsaKey();

    public static AllowWeakRsaKey getInstance() {
        return INSTANCE;
    }

    @Override
    public String toString() {
        return "AllowWeakRSAKey";
    }
}
