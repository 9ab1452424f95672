/*
 * Builds LinkRepositoryImpl from six inputs: two rs.a_2<String> values for the publishable key and
 * account id, a NetworkingRepository, a consumer.ConsumerSessionService, a CoroutineContext and a
 * Locale. The holders are stored once. Each get() reads all six and passes them through
 * newInstance to the LinkRepositoryImpl constructor, returning a new repository per call.
 */
package com.stripe.android.link.repositories;

import ar.e_2;
import ar.h_2;
import ar.r_2;
import ar.s_2;

import com.stripe.android.networking.NetworkingRepository;

import java.util.Locale;

import kotlin.coroutines.CoroutineContext;

@e_2
@r_2({
    "javax.inject.Named",
    "com.stripe.android.core.injection.IOContext"
})
@s_2("com.stripe.android.link.injection.LinkScope")
public final class LinkRepositoryFactory implements h_2<LinkRepositoryImpl> {
    // Both rs.a_2<String> holders have the same type, so only their position tells them apart.
    // Swapping publishableKeyProvider and stripeAccountIdProvider in the constructor call or in
    // get() would still compile but would hand the key where the id is expected.
    public final vr.c_2<rs.a_2<String>> publishableKeyProvider;

    public final vr.c_2<rs.a_2<String>> stripeAccountIdProvider;

    public final vr.c_2<NetworkingRepository> networkingProvider;

    // Despite its name, this holder yields the ConsumerSessionService that is passed fourth to
    // LinkRepositoryImpl.
    public final vr.c_2<consumer.ConsumerSessionService> analyticsProvider;

    public final vr.c_2<CoroutineContext> ioContextProvider;

    public final vr.c_2<Locale> localeProvider;

    public LinkRepositoryFactory(vr.c_2<rs.a_2<String>> publishableKeyProvider,
        vr.c_2<rs.a_2<String>> stripeAccountIdProvider,
        vr.c_2<NetworkingRepository> networkingProvider,
        vr.c_2<consumer.ConsumerSessionService> analyticsProvider,
        vr.c_2<CoroutineContext> ioContextProvider, vr.c_2<Locale> localeProvider) {
        this.publishableKeyProvider = publishableKeyProvider;
        this.stripeAccountIdProvider = stripeAccountIdProvider;
        this.networkingProvider = networkingProvider;
        this.analyticsProvider = analyticsProvider;
        this.ioContextProvider = ioContextProvider;
        this.localeProvider = localeProvider;
    }

    public static LinkRepositoryFactory create(vr.c_2<rs.a_2<String>> publishableKeyProvider,
        vr.c_2<rs.a_2<String>> stripeAccountIdProvider,
        vr.c_2<NetworkingRepository> networkingProvider,
        vr.c_2<consumer.ConsumerSessionService> analyticsProvider,
        vr.c_2<CoroutineContext> ioContextProvider,
        vr.c_2<Locale> localeProvider) {
        return new LinkRepositoryFactory(publishableKeyProvider, stripeAccountIdProvider, networkingProvider, analyticsProvider, ioContextProvider, localeProvider);
    }

    public static LinkRepositoryImpl newInstance(rs.a_2<String> publishableKey,
        rs.a_2<String> stripeAccountId,
        NetworkingRepository networking, consumer.ConsumerSessionService analytics,
        CoroutineContext ioContext, Locale locale) {
        // The arguments go straight to the constructor in the same order as the parameters, with
        // no defaults filled in.
        return new LinkRepositoryImpl(publishableKey, stripeAccountId, networking, analytics, ioContext, locale);
    }

    @Override
    public LinkRepositoryImpl get() {
        return newInstance(publishableKeyProvider.get(), stripeAccountIdProvider.get(), networkingProvider.get(), analyticsProvider.get(), ioContextProvider.get(), localeProvider.get());
    }
}
