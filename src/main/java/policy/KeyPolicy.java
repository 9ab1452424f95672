package policy;

/**
 * A policy that a key is made under (app.security.keys: AllowWeakRsaKey, UserAuthenticationRequired);
 * KeyPolicies.containsAssignable looks one up by its class.
 */
public interface KeyPolicy {
}
