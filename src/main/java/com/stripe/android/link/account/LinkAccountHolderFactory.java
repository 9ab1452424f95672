/*
 * Makes a LinkAccountHolder from an Android Context. get() reads contextProvider at call time, and
 * newInstance wraps the Context in a new LinkAccountHolder, so every get() builds a fresh holder
 * around whatever Context the field supplies then.
 */
package com.stripe.android.link.account;

import android.content.Context;

import ar.h_2;
import ar.r_2;
import ar.s_2;

@ar.e_2
@r_2
@s_2("javax.inject.Singleton")
public final class LinkAccountHolderFactory implements h_2<LinkAccountHolder> {
    public final vr.c_2<Context> contextProvider;

    public LinkAccountHolderFactory(vr.c_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static LinkAccountHolderFactory create(vr.c_2<Context> contextProvider) {
        return new LinkAccountHolderFactory(contextProvider);
    }

    public static LinkAccountHolder newInstance(Context context) {
        return new LinkAccountHolder(context);
    }

    @Override
    public LinkAccountHolder get() {
        return newInstance(contextProvider.get());
    }
}
