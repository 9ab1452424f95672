/*
 * Yields an rs.a_2<String> from AchModule.provideNamedString, given a Context. Each get() reads
 * contextProvider, and newInstance passes the module's result through p_2.f. The AchModule sits in
 * a final field rather than a holder, so every call reaches the same module object.
 */
package com.stripe.android.paymentsheet.paymentdatacollection.ach.di;

import android.content.Context;

import ar.p_2;
import ar.r_2;
import ar.s_2;

@ar.e_2
@r_2("javax.inject.Named")
@s_2
public final class AchNamedStringFactory implements ar.h_2<rs.a_2<String>> {
    public final AchModule componentProvider;

    public final vr.c_2<Context> contextProvider;

    public AchNamedStringFactory(AchModule componentProvider, vr.c_2<Context> contextProvider) {
        this.componentProvider = componentProvider;
        this.contextProvider = contextProvider;
    }

    public static AchNamedStringFactory create(AchModule componentProvider,
            vr.c_2<Context> contextProvider) {
        return new AchNamedStringFactory(componentProvider, contextProvider);
    }

    public static rs.a_2<String> newInstance(AchModule component,
            Context context) {
        return p_2.f(component.provideNamedString(context));
    }

    @Override
    public rs.a_2<String> get() {
        return newInstance(componentProvider, contextProvider.get());
    }
}
