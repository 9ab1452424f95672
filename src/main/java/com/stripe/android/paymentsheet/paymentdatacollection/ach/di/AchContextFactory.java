/*
 * Yields the Context that AchModule.provideContext derives from an Application. get() reads
 * applicationProvider on each call, and newInstance passes the module's result through p_2.f
 * before returning it. AchComponent uses create() to make its contextProvider and calls
 * newInstance directly in context().
 */
package com.stripe.android.paymentsheet.paymentdatacollection.ach.di;

import android.app.Application;
import android.content.Context;

import ar.p_2;
import ar.r_2;
import ar.s_2;

@ar.e_2
@r_2
@s_2
public final class AchContextFactory implements ar.h_2<Context> {
    public final AchModule componentProvider;

    public final vr.c_2<Application> applicationProvider;

    public AchContextFactory(AchModule componentProvider,
            vr.c_2<Application> applicationProvider) {
        this.componentProvider = componentProvider;
        this.applicationProvider = applicationProvider;
    }

    public static AchContextFactory create(AchModule componentProvider,
            vr.c_2<Application> applicationProvider) {
        return new AchContextFactory(componentProvider, applicationProvider);
    }

    public static Context newInstance(AchModule component, Application application) {
        return p_2.f(component.provideContext(application));
    }

    @Override
    public Context get() {
        return newInstance(componentProvider, applicationProvider.get());
    }
}
