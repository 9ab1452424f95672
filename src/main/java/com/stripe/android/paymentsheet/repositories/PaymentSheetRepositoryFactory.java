/*
 * Builds PaymentSheetRepository objects for Dagger: create() stores five providers, and each get()
 * reads the current values from four of them and passes those, plus the PaymentConfiguration
 * provider itself, through newInstance() to the repository constructor. The factory keeps no
 * instance, so every get() makes a new repository. Any reuse, such as the Singleton scope named in
 * the metadata annotation, has to come from whatever wraps this factory.
 */
package com.stripe.android.paymentsheet.repositories;

import com.stripe.android.PaymentConfiguration;
import com.stripe.android.networking.StripeRepository;

import java.util.Set;

import javax.inject.Provider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import kotlin.coroutines.CoroutineContext;
import link.LinkStore;

/**
 * These metadata annotations only record scope and qualifier names for Dagger's tooling; they do
 * not change what get() does.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({"com.stripe.android.core.injection.IOContext", "javax.inject.Named"})
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class PaymentSheetRepositoryFactory implements Factory<PaymentSheetRepository> {
  public final Provider<StripeRepository> apiRepositoryProvider;

  // Unlike the other four, this provider is passed on unresolved, so building a repository never
  // calls its get().
  public final Provider<PaymentConfiguration> dependencyProvider;

  public final Provider<LinkStore> linkStoreProvider;

  public final Provider<CoroutineContext> ioContextProvider;

  public final Provider<Set<String>> productUsageProvider;

  public PaymentSheetRepositoryFactory(Provider<StripeRepository> apiRepositoryProvider,
      Provider<PaymentConfiguration> dependencyProvider, Provider<LinkStore> linkStoreProvider,
      Provider<CoroutineContext> ioContextProvider,
      Provider<Set<String>> productUsageProvider) {
    this.apiRepositoryProvider = apiRepositoryProvider;
    this.dependencyProvider = dependencyProvider;
    this.linkStoreProvider = linkStoreProvider;
    this.ioContextProvider = ioContextProvider;
    this.productUsageProvider = productUsageProvider;
  }

  @Override
  public PaymentSheetRepository get() {
    // Java evaluates these arguments left to right, so the providers are read in that order on
    // every call; if one throws, no repository is built and the exception leaves get().
    return newInstance(apiRepositoryProvider.get(), dependencyProvider, linkStoreProvider.get(), ioContextProvider.get(), productUsageProvider.get());
  }

  // Only forwards to the constructor, which stores the providers without null checks, so a null
  // provider fails later, inside get().
  public static PaymentSheetRepositoryFactory create(
      Provider<StripeRepository> apiRepositoryProvider,
      Provider<PaymentConfiguration> dependencyProvider,
      Provider<LinkStore> linkStoreProvider, Provider<CoroutineContext> ioContextProvider,
      Provider<Set<String>> productUsageProvider) {
    return new PaymentSheetRepositoryFactory(apiRepositoryProvider, dependencyProvider, linkStoreProvider, ioContextProvider, productUsageProvider);
  }

  // Usable without a factory when the values are already resolved; they go to the constructor
  // unchanged.
  public static PaymentSheetRepository newInstance(StripeRepository apiRepository,
      Provider<PaymentConfiguration> dependencyProvider, LinkStore linkStore,
      CoroutineContext ioContext, Set<String> productUsage) {
    return new PaymentSheetRepository(apiRepository, dependencyProvider, linkStore, ioContext, productUsage);
  }
}
