/*
 * Builds InlineSignupViewModel from the Link object, a LinkAccountService, a LinkEventsReporter
 * and an ErrorReporter. The constructor or create keeps the four holders, and get() reads each one
 * and calls newInstance, which constructs a new view model. get() keeps no reference to the
 * result, so the caller decides how long each returned instance lives.
 */
package com.stripe.android.link.ui.inline;

import ar.h_2;
import ar.r_2;
import ar.s_2;

@ar.e_2
@r_2
@s_2
public final class InlineSignupViewModelFactory implements h_2<InlineSignupViewModel> {
    public final vr.c_2<com.stripe.android.link.Link> linkProvider;

    /**
     * Supplies the LinkAccountService. As LinkAccountServiceFactory shows, that service's own
     * construction needs Link, a LinkRepository and a LinkEventsReporter.
     */
    public final vr.c_2<com.stripe.android.link.account.LinkAccountService> accountProvider;

    public final vr.c_2<com.stripe.android.link.analytics.LinkEventsReporter> analyticsProvider;

    public final vr.c_2<reporting.ErrorReporter> errorReporterProvider;

    public InlineSignupViewModelFactory(vr.c_2<com.stripe.android.link.Link> linkProvider,
        vr.c_2<com.stripe.android.link.account.LinkAccountService> accountProvider,
        vr.c_2<com.stripe.android.link.analytics.LinkEventsReporter> analyticsProvider,
        vr.c_2<reporting.ErrorReporter> errorReporterProvider) {
        this.linkProvider = linkProvider;
        this.accountProvider = accountProvider;
        this.analyticsProvider = analyticsProvider;
        this.errorReporterProvider = errorReporterProvider;
    }

    public static InlineSignupViewModelFactory create(
        vr.c_2<com.stripe.android.link.Link> linkProvider,
        vr.c_2<com.stripe.android.link.account.LinkAccountService> accountProvider,
        vr.c_2<com.stripe.android.link.analytics.LinkEventsReporter> analyticsProvider,
        vr.c_2<reporting.ErrorReporter> errorReporterProvider) {
        return new InlineSignupViewModelFactory(linkProvider, accountProvider, analyticsProvider, errorReporterProvider);
    }

    public static InlineSignupViewModel newInstance(com.stripe.android.link.Link link,
        com.stripe.android.link.account.LinkAccountService account,
        com.stripe.android.link.analytics.LinkEventsReporter analytics,
        reporting.ErrorReporter errorReporter) {
        return new InlineSignupViewModel(link, account, analytics, errorReporter);
    }

    @Override
    public InlineSignupViewModel get() {
        // All four holders are read on every call, in the order the view model constructor
        // expects.
        return newInstance(linkProvider.get(), accountProvider.get(), analyticsProvider.get(), errorReporterProvider.get());
    }
}
