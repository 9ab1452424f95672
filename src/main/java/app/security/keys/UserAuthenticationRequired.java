/*
 * Stateless KeyPolicy marker shared as one INSTANCE; toString returns its name, and
 * containsAssignable can find it in a policy set by its class.
 */
package app.security.keys;

import androidx.annotation.Keep;

import policy.KeyPolicy;

/**
 * Singleton key policy marker.
 */
@Keep
public final class UserAuthenticationRequired implements KeyPolicy {

    public static final UserAuthenticationRequired INSTANCE = new UserAuthenticationRequired();

    public static UserAuthenticationRequired getInstance() {
        return INSTANCE;
    }

    @Override
    public String toString() {
        return "UserAuthenticationRequired";
    }
}
