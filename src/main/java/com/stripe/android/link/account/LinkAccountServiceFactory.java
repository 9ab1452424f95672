/*
 * Assembles a LinkAccountService from three parts: the Link object, a LinkRepository and a
 * LinkEventsReporter. The constructor or create stores the three holders, then each get() reads
 * all three and passes them by position to newInstance, which calls the LinkAccountService
 * constructor. Callers that already hold the values can use newInstance alone.
 */
package com.stripe.android.link.account;

import ar.h_2;
import ar.r_2;
import ar.s_2;

@ar.e_2
@r_2
@s_2("com.stripe.android.link.injection.LinkScope")
public final class LinkAccountServiceFactory implements h_2<LinkAccountService> {
    public final vr.c_2<com.stripe.android.link.Link> linkProvider;

    public final vr.c_2<com.stripe.android.link.repositories.LinkRepository> repositoryProvider;

    public final vr.c_2<com.stripe.android.link.analytics.LinkEventsReporter> analyticsProvider;

    public LinkAccountServiceFactory(vr.c_2<com.stripe.android.link.Link> linkProvider,
        vr.c_2<com.stripe.android.link.repositories.LinkRepository> repositoryProvider,
        vr.c_2<com.stripe.android.link.analytics.LinkEventsReporter> analyticsProvider) {
        this.linkProvider = linkProvider;
        this.repositoryProvider = repositoryProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static LinkAccountServiceFactory create(vr.c_2<com.stripe.android.link.Link> linkProvider,
        vr.c_2<com.stripe.android.link.repositories.LinkRepository> repositoryProvider,
        vr.c_2<com.stripe.android.link.analytics.LinkEventsReporter> analyticsProvider) {
        return new LinkAccountServiceFactory(linkProvider, repositoryProvider, analyticsProvider);
    }

    public static LinkAccountService newInstance(com.stripe.android.link.Link link,
        com.stripe.android.link.repositories.LinkRepository repository,
        com.stripe.android.link.analytics.LinkEventsReporter analytics) {
        return new LinkAccountService(link, repository, analytics);
    }

    @Override
    public LinkAccountService get() {
        // Each call reads all three holders anew, so every service is built from what the holders
        // return at that moment. The argument order must stay link, repository, analytics to match
        // the constructor.
        return newInstance(linkProvider.get(), repositoryProvider.get(), analyticsProvider.get());
    }
}
