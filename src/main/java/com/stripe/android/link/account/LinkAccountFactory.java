/*
 * Makes a LinkAccountManager from a LinkAccountHolder. get() reads the holder field on each call
 * and hands the value to newInstance, which constructs a new LinkAccountManager, so two get()
 * calls return two distinct managers.
 */
package com.stripe.android.link.account;

import ar.h_2;
import ar.r_2;
import ar.s_2;

@ar.e_2
@r_2
@s_2("javax.inject.Singleton")
public final class LinkAccountFactory implements h_2<LinkAccountManager> {
    /**
     * This holder is read once per get() call, not at construction.
     */
    public final vr.c_2<LinkAccountHolder> accountRepositoryProvider;

    public LinkAccountFactory(vr.c_2<LinkAccountHolder> accountRepositoryProvider) {
        this.accountRepositoryProvider = accountRepositoryProvider;
    }

    public static LinkAccountFactory create(vr.c_2<LinkAccountHolder> accountRepositoryProvider) {
        return new LinkAccountFactory(accountRepositoryProvider);
    }

    public static LinkAccountManager newInstance(LinkAccountHolder accountRepository) {
        return new LinkAccountManager(accountRepository);
    }

    @Override
    public LinkAccountManager get() {
        return newInstance(accountRepositoryProvider.get());
    }
}
