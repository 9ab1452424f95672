/*
 * Builds CustomerSheetEventReporter objects from three value holders. The constructor or create
 * stores the holders, and each get() call reads one value from every holder and passes them to
 * newInstance. newInstance calls the CustomerSheetEventReporter constructor, so every get() yields
 * a new reporter. Callers that already have the three values can call newInstance directly and
 * skip the holders.
 */
package com.stripe.android.customersheet.analytics;

import ar.e_2;
import ar.h_2;
import ar.r_2;
import ar.s_2;

import kotlin.coroutines.CoroutineContext;

@e_2
@r_2("com.stripe.android.core.injection.IOContext")
@s_2
public final class CustomerSheetAnalyticsFactory implements h_2<CustomerSheetEventReporter> {
    public final vr.c_2<com.stripe.android.core.networking.AnalyticsRequestExecutor> requestExecutorProvider;

    /**
     * Despite its name, this holder supplies the AnalyticsRequestFactory, which becomes the
     * reporter's second constructor argument.
     */
    public final vr.c_2<com.stripe.android.core.networking.AnalyticsRequestFactory> ioContextProvider;

    public final vr.c_2<CoroutineContext> dispatcherProvider;

    public CustomerSheetAnalyticsFactory(
        vr.c_2<com.stripe.android.core.networking.AnalyticsRequestExecutor> requestExecutorProvider,
        vr.c_2<com.stripe.android.core.networking.AnalyticsRequestFactory> ioContextProvider,
        vr.c_2<CoroutineContext> dispatcherProvider) {
        this.requestExecutorProvider = requestExecutorProvider;
        this.ioContextProvider = ioContextProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static CustomerSheetAnalyticsFactory create(
        vr.c_2<com.stripe.android.core.networking.AnalyticsRequestExecutor> requestExecutorProvider,
        vr.c_2<com.stripe.android.core.networking.AnalyticsRequestFactory> ioContextProvider,
        vr.c_2<CoroutineContext> dispatcherProvider) {
        return new CustomerSheetAnalyticsFactory(requestExecutorProvider, ioContextProvider, dispatcherProvider);
    }

    public static CustomerSheetEventReporter newInstance(com.stripe.android.core.networking.AnalyticsRequestExecutor requestExecutor,
        com.stripe.android.core.networking.AnalyticsRequestFactory ioContext, CoroutineContext dispatcher) {
        return new CustomerSheetEventReporter(requestExecutor, ioContext, dispatcher);
    }

    @Override
    public CustomerSheetEventReporter get() {
        // The holders are read in field order on every call, which matches the parameter order of
        // newInstance.
        return newInstance(requestExecutorProvider.get(), ioContextProvider.get(), dispatcherProvider.get());
    }
}
