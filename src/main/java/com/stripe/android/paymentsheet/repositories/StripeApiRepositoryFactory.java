/*
 * Builds ElementsSessionRepository objects for Dagger: each get() resolves the StripeRepository
 * and the IO-qualified CoroutineContext and leaves the PaymentConfiguration provider unresolved.
 * It passes all three through newInstance() to the repository constructor. No scope is named in
 * ScopeMetadata and nothing is cached here, so each get() returns a new repository.
 */
package com.stripe.android.paymentsheet.repositories;

import com.stripe.android.PaymentConfiguration;
import com.stripe.android.networking.StripeRepository;

import javax.inject.Provider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import kotlin.coroutines.CoroutineContext;

@ScopeMetadata
@QualifierMetadata("com.stripe.android.core.injection.IOContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class StripeApiRepositoryFactory implements Factory<ElementsSessionRepository> {
  public final Provider<StripeRepository> apiRepositoryProvider;

  // Stored and forwarded as a provider, so get() never resolves the PaymentConfiguration itself.
  public final Provider<PaymentConfiguration> dependencyProvider;

  public final Provider<CoroutineContext> ioContextProvider;

  public StripeApiRepositoryFactory(Provider<StripeRepository> apiRepositoryProvider,
      Provider<PaymentConfiguration> dependencyProvider,
      Provider<CoroutineContext> ioContextProvider) {
    this.apiRepositoryProvider = apiRepositoryProvider;
    this.dependencyProvider = dependencyProvider;
    this.ioContextProvider = ioContextProvider;
  }

  @Override
  public ElementsSessionRepository get() {
    // The factory's type argument is ElementsSessionRepository, whatever the class name says, so
    // this is what injection sites receive.
    return newInstance(apiRepositoryProvider.get(), dependencyProvider, ioContextProvider.get());
  }

  public static StripeApiRepositoryFactory create(
      Provider<StripeRepository> apiRepositoryProvider,
      Provider<PaymentConfiguration> dependencyProvider,
      Provider<CoroutineContext> ioContextProvider) {
    return new StripeApiRepositoryFactory(apiRepositoryProvider, dependencyProvider, ioContextProvider);
  }

  // Takes already-resolved values for the repository and the context, but still a provider for the
  // configuration.
  public static ElementsSessionRepository newInstance(StripeRepository apiRepository,
      Provider<PaymentConfiguration> dependencyProvider, CoroutineContext ioContext) {
    return new ElementsSessionRepository(apiRepository, dependencyProvider, ioContext);
  }
}
