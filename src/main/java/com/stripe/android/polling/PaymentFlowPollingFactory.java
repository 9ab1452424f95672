/*
 * Produces PaymentFlowPoller objects. Each get() resolves the StripeRepository, the
 * Poller.PollingConfig and the o0_2 value, then passes them through newInstance() to the poller
 * constructor together with the PaymentConfiguration provider, which stays unresolved. No poller
 * is kept, so two get() calls give two separate pollers, each built from what its providers
 * returned at that moment.
 */
package com.stripe.android.polling;

import com.stripe.android.PaymentConfiguration;
import com.stripe.android.networking.StripeRepository;

import javax.inject.Provider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.o0_2;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class PaymentFlowPollingFactory implements Factory<PaymentFlowPoller> {
  public final Provider<StripeRepository> apiRepositoryProvider;

  public final Provider<PaymentConfiguration> dependencyProvider;

  // Read once on each get() call, so a different config from this provider only reaches pollers
  // built afterwards.
  public final Provider<Poller.PollingConfig> pollingConfigProvider;

  public final Provider<o0_2> scopeProvider;

  public PaymentFlowPollingFactory(Provider<StripeRepository> apiRepositoryProvider,
      Provider<PaymentConfiguration> dependencyProvider,
      Provider<Poller.PollingConfig> pollingConfigProvider, Provider<o0_2> scopeProvider) {
    this.apiRepositoryProvider = apiRepositoryProvider;
    this.dependencyProvider = dependencyProvider;
    this.pollingConfigProvider = pollingConfigProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public PaymentFlowPoller get() {
    // Arguments are evaluated left to right, so the repository, config and o0_2 providers are read
    // in that order; a provider that throws stops construction.
    return newInstance(apiRepositoryProvider.get(), dependencyProvider, pollingConfigProvider.get(), scopeProvider.get());
  }

  // Only wraps the constructor; no argument is checked for null.
  public static PaymentFlowPollingFactory create(Provider<StripeRepository> apiRepositoryProvider,
      Provider<PaymentConfiguration> dependencyProvider,
      Provider<Poller.PollingConfig> pollingConfigProvider, Provider<o0_2> scopeProvider) {
    return new PaymentFlowPollingFactory(apiRepositoryProvider, dependencyProvider, pollingConfigProvider, scopeProvider);
  }

  // Unlike get(), this takes resolved values, apart from the configuration, which stays a
  // provider.
  public static PaymentFlowPoller newInstance(StripeRepository apiRepository,
      Provider<PaymentConfiguration> dependencyProvider, Poller.PollingConfig pollingConfig,
      o0_2 scope) {
    return new PaymentFlowPoller(apiRepository, dependencyProvider, pollingConfig, scope);
  }
}
