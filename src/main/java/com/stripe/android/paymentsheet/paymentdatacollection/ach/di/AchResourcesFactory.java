/*
 * Yields Android Resources from AchModule.provideResources, given a Context. get() reads
 * contextProvider per call, and newInstance returns the module's result after p_2.f.
 * AchComponent.resources() calls newInstance directly, with a Context from its own context(),
 * rather than going through this class's holder.
 */
package com.stripe.android.paymentsheet.paymentdatacollection.ach.di;

import android.content.Context;
import android.content.res.Resources;

import ar.p_2;
import ar.r_2;
import ar.s_2;

@ar.e_2
@r_2
@s_2
public final class AchResourcesFactory implements ar.h_2<Resources> {
    public final AchModule componentProvider;

    public final vr.c_2<Context> contextProvider;

    public AchResourcesFactory(AchModule componentProvider, vr.c_2<Context> contextProvider) {
        this.componentProvider = componentProvider;
        this.contextProvider = contextProvider;
    }

    public static AchResourcesFactory create(AchModule componentProvider,
            vr.c_2<Context> contextProvider) {
        return new AchResourcesFactory(componentProvider, contextProvider);
    }

    public static Resources newInstance(AchModule component, Context context) {
        return p_2.f(component.provideResources(context));
    }

    @Override
    public Resources get() {
        return newInstance(componentProvider, contextProvider.get());
    }
}
