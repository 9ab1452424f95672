/*
 * Checks whether any policy in a set matches a given class.
 */
package app.security.keys;

import java.util.Set;

import policy.KeyPolicy;

/**
 * Helper class for various Key policies.
 */
public class KeyPolicies {

    public static <T extends KeyPolicy>
    boolean containsAssignable(Set<KeyPolicy> policies, Class<T> clazz) {
        if (policies == null || policies.isEmpty()) {
            return false;
        }

        for (KeyPolicy policy : policies) {
            // True when clazz is the policy's own class or a subclass of it; a null or empty set
            // gives false.
            if (policy.getClass().isAssignableFrom(clazz)) {
                return true;
            }
        }
        return false;
    }
}
