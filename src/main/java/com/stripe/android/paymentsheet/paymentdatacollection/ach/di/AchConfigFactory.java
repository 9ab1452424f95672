/*
 * Yields an AchConfig by asking an AchModule for one, given a Context. get() reads contextProvider
 * each time, and newInstance calls provideAchConfig and returns its result after passing it
 * through p_2.f. AchComponent wires this factory to the contextProvider that AchContextFactory
 * supplies.
 */
package com.stripe.android.paymentsheet.paymentdatacollection.ach.di;

import android.content.Context;

import ar.p_2;
import ar.r_2;
import ar.s_2;

import com.stripe.android.AchConfig;

@ar.e_2
@r_2
@s_2
public final class AchConfigFactory implements ar.h_2<AchConfig> {
    public final AchModule componentProvider;

    public final vr.c_2<Context> contextProvider;

    public AchConfigFactory(AchModule componentProvider, vr.c_2<Context> contextProvider) {
        this.componentProvider = componentProvider;
        this.contextProvider = contextProvider;
    }

    public static AchConfigFactory create(AchModule componentProvider,
            vr.c_2<Context> contextProvider) {
        return new AchConfigFactory(componentProvider, contextProvider);
    }

    public static AchConfig newInstance(AchModule component, Context context) {
        return p_2.f(component.provideAchConfig(context));
    }

    @Override
    public AchConfig get() {
        return newInstance(componentProvider, contextProvider.get());
    }
}
